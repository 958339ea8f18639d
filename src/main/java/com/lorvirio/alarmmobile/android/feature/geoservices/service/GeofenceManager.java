package com.lorvirio.alarmmobile.android.feature.geoservices.service;

/**
 * Keeps the device's geofences. Registering them with the system needs Google Play services'
 * location API, which this build lacks, so no geofence is ever registered; the manager is only
 * created and torn down.
 */
public class GeofenceManager
{
    private static GeofenceManager sInstance;

    public static synchronized GeofenceManager getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new GeofenceManager();
        }
        return sInstance;
    }

    /**
     * Drops the geofences and the manager; the next getInstance makes a new one.
     */
    public void destroy()
    {
        synchronized (GeofenceManager.class)
        {
            if (sInstance == this)
            {
                sInstance = null;
            }
        }
    }
}
