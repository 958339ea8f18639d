/*
 * Reports facts about the running device, read from android.os.Build and from Google Play services
 * availability, through static methods that keep no state. The version checks compare
 * Build.VERSION.SDK_INT against named release codes. The site and clip checks both reduce to the
 * Lollipop check.
 */
package com.lorvirio.alarmmobile.corewebservice.util;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

/**
 * Device and OS facts shared by the web-service layer and the app.
 */
public class BaseVersionUtils
{
    /**
     * The MobileDeviceType the service knows Android devices by.
     */
    private static final int MOBILE_DEVICE_TYPE_ANDROID = 2;

    public static boolean isVersionAtLeastKitKat()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isVersionAtLeastLollipop()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isVersionGreaterThanLollipop()
    {
        // Compares against LOLLIPOP_MR1 with a strict greater-than, so neither Lollipop release
        // counts: SDK 22 gives false, and SDK 23 gives true.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isAtLeastMarshmallow()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isVersionAtLeastOreo()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isKindle()
    {
        // Putting the literal first means a null Build.MANUFACTURER gives false instead of
        // throwing.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getSdk()
    {
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    public static String getModel()
    {
        return Build.MODEL;
    }

    public static String getManufacturer()
    {
        return Build.MANUFACTURER;
    }

    public static int getMobileDeviceType()
    {
        return MOBILE_DEVICE_TYPE_ANDROID;
    }

    public static String getPhoneDescription()
    {
        // Joins the manufacturer and the model with a single space between them.
        return getManufacturer() + " " + getModel();
    }

    public static boolean playServicesUpToDate(Context context)
    {
        // Any result other than SUCCESS gives false, including when services are missing, disabled
        // or need an update.
        return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean deviceSupportsEmberSites()
    {
        return isVersionAtLeastLollipop();
    }

    public static boolean deviceSupportsDonateClips()
    {
        return isVersionAtLeastLollipop();
    }
}
