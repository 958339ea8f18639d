package com.lorvirio.alarmmobile.android.util;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.BuildConfig;
import com.lorvirio.alarmmobile.android.feature.geoservices.permission.MobileLocationPermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.util.BaseVersionUtils;

import net.java.truelicense.obfuscate.ObfuscatedString;

public class VersionUtils extends BaseVersionUtils
{
    public static String getBuildString()
    {
        // The build string is a fixed literal.
        return "4.9";
    }

    public static String getHaiku()
    {
        // The value is stored encoded in BuildConfig and decoded on every call.
        return new ObfuscatedString(BuildConfig.OBFUSCATED_HAIKU).toString();
    }

    /**
     * Returns the device UID of this application installation.
     *
     * @return The device UID.
     */
    public static String getDeviceUid(final AlarmApplication application)
    {
        return application.getSessionInfoAdapter().getInstallationUid();
    }

    /**
     * Returns the device UID of this application installation. Includes
     * customized information after the ':'.
     *
     * @param application - The application.
     * @param secondary - A secondary string to ride along with the device UID.
     *
     * @return The device UID.
     */
    private static String getDeviceUid(final AlarmApplication application, final String secondary)
    {
        // The result has the form "<installationUid>:<secondary>". A null secondary appears as the
        // text "null".
        return application.getSessionInfoAdapter().getInstallationUid() + ":" + secondary;
    }

    /**
     * Returns the Tfa UID of this application installation. Includes
     * information about this current second layer TFA authentication as
     * well.
     *
     * @return The Tfa UID.
     */
    public static String getTfaUid(final AlarmApplication application)
    {
        // The installation UID and the session's TFA UID are joined with ':'.
        final String deviceUId = getDeviceUid(application, application.getSessionInfoAdapter().getTfaUid());
        return deviceUId;
    }

    /**
     * Checks whether the selected permissions allow geo services.
     */
    public static boolean supportsGeoServices () {
        // The decision depends on the customer's selected permissions, read from the application
        // instance at each call.
        return new MobileLocationPermissionsChecker().hasSufficientPermissions(AlarmMobile.getApplicationInstance()
                .getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager());
    }

    public static boolean versionRequiresNotificationChannels()
    {
        // Notification channels exist from Android Oreo onward.
        return isVersionAtLeastOreo();
    }

    public static boolean canRunEmberWebViews()
    {
        return isVersionAtLeastLollipop();
    }

}
