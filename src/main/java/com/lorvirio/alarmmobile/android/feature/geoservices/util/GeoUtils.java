package com.lorvirio.alarmmobile.android.feature.geoservices.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.feature.geoservices.permission.MobileLocationPermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;
import com.lorvirio.alarmmobile.corewebservice.client.RequestProcessor;

/**
 * Helpers of the geofencing jobs, which run in the background without a screen.
 */
public class GeoUtils
{
    private static AlarmApplication sApplication;

    private static IRequestProcessor sRequestProcessor;

    /**
     * Geofencing is on while the selected customer may share the mobile device's location.
     */
    public static boolean isGeofencingEnabled(AlarmApplication application)
    {
        return new MobileLocationPermissionsChecker().hasSufficientPermissions(
                application.getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager());
    }

    /**
     * The request processor of the geofencing jobs, apart from the screens' one so their requests
     * do not queue behind the screens' requests; made on first use and kept.
     */
    public static synchronized IRequestProcessor buildRequestProcessor(Context context)
    {
        AlarmApplication application = (AlarmApplication) context.getApplicationContext();
        if (sRequestProcessor == null || sApplication != application)
        {
            sApplication = application;
            sRequestProcessor = new RequestProcessor(application);
        }
        return sRequestProcessor;
    }
}
