package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lorvirio.alarmmobile.android.activity.LoginActivity;

public class IntentUtils
{
    /**
     * Opens the sign-in screen, the app's entry point; it goes on to MainActivity with this intent's
     * action and extras.
     */
    public static Intent createLoginIntent(Context context)
    {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * Opens this app's page of the system settings, where the user can grant a refused permission.
     */
    public static Intent createOpenSettingsIntent(Context context)
    {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }
}
