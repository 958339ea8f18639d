package com.lorvirio.alarmmobile.android.database;

import android.content.Context;

/**
 * The app's own passcode on this device (PasscodeSettingsFragment) and whether a fingerprint may
 * stand for it.
 */
public class AppPasscodeAdapter extends BasePreferencesAdapter
{
    private static final String PREFS_NAME = "APP_PASSCODE_PREFS";

    private static final String PASSCODE = "PASSCODE";

    private static final String FINGERPRINT_ENABLED = "FINGERPRINT_ENABLED";

    public AppPasscodeAdapter(Context context)
    {
        super(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    /**
     * @return the four digits, or null when no passcode is set
     */
    public String getPasscode()
    {
        return getString(PASSCODE, null);
    }

    /**
     * @param passcode the four digits; null turns the passcode off (and the fingerprint with it)
     */
    public void setPasscode(String passcode)
    {
        if (passcode == null)
        {
            remove(PASSCODE);
            remove(FINGERPRINT_ENABLED);
        }
        else
        {
            putString(PASSCODE, passcode);
        }
    }

    public boolean isFingerprintEnabled()
    {
        return getBoolean(FINGERPRINT_ENABLED, false);
    }

    public void setFingerprintEnabled(boolean enabled)
    {
        putBoolean(FINGERPRINT_ENABLED, enabled);
    }
}
