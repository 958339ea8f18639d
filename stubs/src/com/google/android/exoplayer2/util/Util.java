/*
 * Stand-in for ExoPlayer 2's Util (com.google.android.exoplayer2.util), which is not served here
 * with a support-library build: the members SavedClipExoPlaybackFragment calls.
 */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Small helpers.
 */
public final class Util
{
    /**
     * The device's API level.
     */
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util()
    {
    }

    /**
     * The user agent a player of this app sends: "&lt;application name&gt;/&lt;version&gt;
     * (Android &lt;release&gt;)"; the version is "?" when the package manager does not know it.
     */
    public static String getUserAgent(Context context, String applicationName)
    {
        String version;
        try
        {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            version = "?";
        }
        return applicationName + "/" + version + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
