/*
 * Each public check gets the active network from getActiveNetworkInfo, which gives null for a null
 * context or a missing ConnectivityManager, and every check treats null, or a network that is not
 * connected, as offline.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's active network. Needs the ACCESS_NETWORK_STATE permission.
 */
@SuppressWarnings("deprecation")
public final class Connectivity
{
    private Connectivity()
    {
    }

    public static boolean isConnected(Context context)
    {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnectedWifi(Context context)
    {
        NetworkInfo info = getActiveNetworkInfo(context);
        // True only when the active network is the wifi one; any other connected type gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The kind of the active network, such as "WIFI" or "MOBILE", or "NONE" without a connection.
     */
    public static String getUserCurrentNetworkName(Context context)
    {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }

    private static NetworkInfo getActiveNetworkInfo(Context context)
    {
        if (context == null)
        {
            return null;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager from getSystemService is treated like having no network, so callers never
        // get an exception here.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
