/*
 * Maps each session or device-wide setting to a fixed key in one preferences file through the base
 * adapter's typed helpers. When a key is absent, the getters return fixed defaults: null for the
 * tokens and sound URIs, an empty string for the two-factor id, geofence password and video
 * resolutions, -1 for the selected thermostat and 0 for the time zone setting. Sound options are
 * stored by enum constant name and read back through getSoundOption. getInstallationUid is the one
 * getter that writes, creating the id on its first read.
 */
package com.lorvirio.alarmmobile.android.database;

import android.content.Context;

import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.PushRingtoneCategoryEnum;

import java.util.UUID;

/**
 * The session and the device-wide settings: session token, installation id, video resolutions,
 * time zone choice and the notification sounds.
 */
public class SessionInfoAdapter extends BasePreferencesAdapter
{
    private static final String PREFS_NAME = "SESSION_INFO_PREFS";

    private static final String SESSION_TOKEN = "SESSION_TOKEN";
    private static final String SEAMLESS_LOGIN_TOKEN = "SEAMLESS_LOGIN_TOKEN";
    private static final String INSTALLATION_UID = "INSTALLATION_UID";
    private static final String TFA_UID = "TFA_UID";
    private static final String GEO_FENCE_PASSWORD = "GEO_FENCE_PASSWORD";
    private static final String VIDEO_RESOLUTIONS = "VIDEO_RESOLUTIONS";
    private static final String SELECTED_THERMOSTAT = "SELECTED_THERMOSTAT";
    private static final String TIME_ZONE_SETTING = "TIME_ZONE_SETTING";
    private static final String REGISTERED_RINGTONE_SETTINGS = "REGISTERED_RINGTONE_SETTINGS";
    private static final String NON_ALARM_SOUND_OPTION = "NON_ALARM_SOUND_OPTION";
    private static final String ALARM_SOUND_OPTION = "ALARM_SOUND_OPTION";
    private static final String SILENT_ALARM_SOUND_OPTION = "SILENT_ALARM_SOUND_OPTION";
    private static final String NON_ALARM_SOUND_URI = "NON_ALARM_SOUND_URI";
    private static final String ALARM_SOUND_URI = "ALARM_SOUND_URI";
    private static final String SILENT_ALARM_SOUND_URI = "SILENT_ALARM_SOUND_URI";

    public SessionInfoAdapter(Context context)
    {
        super(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    public String getSessionToken()
    {
        return getString(SESSION_TOKEN, null);
    }

    public void setSessionToken(String sessionToken)
    {
        // Each setter applies its own edit, so setting the token touches no other key.
        putString(SESSION_TOKEN, sessionToken);
    }

    public String getSeamlessLoginToken()
    {
        return getString(SEAMLESS_LOGIN_TOKEN, null);
    }

    /**
     * Made once per installation and kept.
     */
    public String getInstallationUid()
    {
        String installationUid = getString(INSTALLATION_UID, null);
        if (installationUid == null)
        {
            // A random UUID, so a fresh install or cleared app data yields a new id; it is stored
            // before returning, so later calls get the same value.
            installationUid = UUID.randomUUID().toString();
            putString(INSTALLATION_UID, installationUid);
        }
        return installationUid;
    }

    public String getTfaUid()
    {
        return getString(TFA_UID, "");
    }

    public String getGeoFencePassword()
    {
        return getString(GEO_FENCE_PASSWORD, "");
    }

    public String getVideoResolutions()
    {
        return getString(VIDEO_RESOLUTIONS, "");
    }

    public void setVideoResolutions(String videoResolutions)
    {
        putString(VIDEO_RESOLUTIONS, videoResolutions);
    }

    public int getSelectedThermostat()
    {
        // -1 comes back until a thermostat id has been set.
        return getInt(SELECTED_THERMOSTAT, -1);
    }

    public void setSelectedThermostat(int thermostatId)
    {
        putInt(SELECTED_THERMOSTAT, thermostatId);
    }

    public int getTimeZoneSetting()
    {
        return getInt(TIME_ZONE_SETTING, 0);
    }

    public void setTimeZoneSetting(int timeZoneSetting)
    {
        putInt(TIME_ZONE_SETTING, timeZoneSetting);
    }

    public boolean hasRegisteredRingtoneSettings()
    {
        return getBoolean(REGISTERED_RINGTONE_SETTINGS, false);
    }

    public void setHasRegisteredRingtoneSettings(boolean registered)
    {
        putBoolean(REGISTERED_RINGTONE_SETTINGS, registered);
    }

    public PushRingtoneCategoryEnum getNonAlarmSoundOption()
    {
        return getSoundOption(NON_ALARM_SOUND_OPTION, PushRingtoneCategoryEnum.TYPE_RINGTONE);
    }

    public void setNonAlarmSoundOption(PushRingtoneCategoryEnum option)
    {
        // The constant's name is stored, not its ordinal, so reordering the enum keeps saved
        // choices readable, but renaming a constant does not.
        putString(NON_ALARM_SOUND_OPTION, option.name());
    }

    public PushRingtoneCategoryEnum getAlarmSoundOption()
    {
        return getSoundOption(ALARM_SOUND_OPTION, PushRingtoneCategoryEnum.TYPE_RINGTONE);
    }

    public void setAlarmSoundOption(PushRingtoneCategoryEnum option)
    {
        putString(ALARM_SOUND_OPTION, option.name());
    }

    public PushRingtoneCategoryEnum getSilentAlarmSoundOption()
    {
        // Silent alarms default to TYPE_SILENT, while the non-alarm and alarm options default to
        // TYPE_RINGTONE.
        return getSoundOption(SILENT_ALARM_SOUND_OPTION, PushRingtoneCategoryEnum.TYPE_SILENT);
    }

    public void setSilentAlarmSoundOption(PushRingtoneCategoryEnum option)
    {
        putString(SILENT_ALARM_SOUND_OPTION, option.name());
    }

    public String getNonAlarmSoundUri()
    {
        return getString(NON_ALARM_SOUND_URI, null);
    }

    public void setNonAlarmSoundUri(String uri)
    {
        // The URI is kept as a plain string, and any parsing is left to the caller.
        putString(NON_ALARM_SOUND_URI, uri);
    }

    public String getAlarmSoundUri()
    {
        return getString(ALARM_SOUND_URI, null);
    }

    public void setAlarmSoundUri(String uri)
    {
        putString(ALARM_SOUND_URI, uri);
    }

    public String getSilentAlarmSoundUri()
    {
        return getString(SILENT_ALARM_SOUND_URI, null);
    }

    public void setSilentAlarmSoundUri(String uri)
    {
        putString(SILENT_ALARM_SOUND_URI, uri);
    }

    private PushRingtoneCategoryEnum getSoundOption(String key, PushRingtoneCategoryEnum defaultOption)
    {
        // The default's name also goes through valueOf, so an absent key yields the default
        // constant; a stored name must match a current constant, since valueOf accepts nothing
        // else.
        return PushRingtoneCategoryEnum.valueOf(getString(key, defaultOption.name()));
    }
}
