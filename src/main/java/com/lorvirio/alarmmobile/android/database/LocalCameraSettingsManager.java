/*
 * Keeps per-customer camera settings in one preferences file and builds each key by appending the
 * customer id to a prefix, plus the camera MAC for volumes. Speaker volumes take two stages:
 * setUpstreamCameraSpeakerVolume only buffers a value in memory, getUpstreamCameraSpeakerVolume
 * prefers that buffer over the stored value, and saveCameraSettings writes the buffer out as
 * strings and empties it. The last live group and camera are written at once, and the hint flags
 * apply to the whole device, not to one customer.
 */
package com.lorvirio.alarmmobile.android.database;

import android.content.Context;

import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Camera settings kept on the device, per customer: speaker volumes, the last camera group and
 * camera shown live, and which one-time hints were shown.
 */
public class LocalCameraSettingsManager extends BasePreferencesAdapter
{
    private static final String PREFS_NAME = "LOCAL_CAMERA_SETTINGS_PREFS";

    private static final String SPEAKER_VOLUME = "SPEAKER_VOLUME_";
    private static final String LAST_CAMERA_GROUP = "LAST_CAMERA_GROUP_";
    private static final String LAST_CAMERA_GROUP_FROM_GRID = "LAST_CAMERA_GROUP_FROM_GRID_";
    private static final String LAST_CAMERA_MAC = "LAST_CAMERA_MAC_";
    private static final String SHOWN_DOUBLE_TAP_TO_EXPAND = "SHOWN_DOUBLE_TAP_TO_EXPAND";
    private static final String SHOWN_PANTILT = "SHOWN_PANTILT";
    private static final String SHOWN_SEASONAL_OVERLAY = "SHOWN_SEASONAL_OVERLAY";

    /**
     * Volumes changed on the settings screen, written by saveCameraSettings.
     */
    private final Map<String, Float> mSpeakerVolumes = new HashMap<>();

    public LocalCameraSettingsManager(Context context)
    {
        super(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    public float getUpstreamCameraSpeakerVolume(int customerId, CameraListItem camera)
    {
        // Example: customer 42 and MAC AA give the key SPEAKER_VOLUME_42_AA, the same form the
        // setter buffers under and saveCameraSettings writes.
        String key = SPEAKER_VOLUME + customerId + "_" + camera.getMacAddress();
        Float volume = mSpeakerVolumes.get(key);
        if (volume != null)
        {
            return volume;
        }
        String saved = getString(key, null);
        // Lookup order is the unsaved buffer, then the stored string, then the camera's own
        // default; the value is stored as text, so it is read back with Float.parseFloat.
        return saved != null ? Float.parseFloat(saved) : camera.getDefaultUpstreamAudioVolume().getDefaultValue();
    }

    public void setUpstreamCameraSpeakerVolume(int customerId, CameraListItem camera, float volume)
    {
        // Nothing is written to preferences here; the value is lost unless saveCameraSettings runs
        // before this object is dropped.
        mSpeakerVolumes.put(SPEAKER_VOLUME + customerId + "_" + camera.getMacAddress(), volume);
    }

    public void saveCameraSettings()
    {
        for (Map.Entry<String, Float> volume : mSpeakerVolumes.entrySet())
        {
            putString(volume.getKey(), Float.toString(volume.getValue()));
        }
        // The buffer is cleared after writing, so later reads fall through to the stored strings,
        // which now hold the same values.
        mSpeakerVolumes.clear();
    }

    public String getLastLiveCameraGroupSelectedId(int customerId, String defaultGroupId)
    {
        return getString(LAST_CAMERA_GROUP + customerId, defaultGroupId);
    }

    public void setLastLiveCameraGroupSelectedId(int customerId, String groupId, boolean fromGridView)
    {
        putString(LAST_CAMERA_GROUP + customerId, groupId);
        // The setter writes both keys together, so the grid flag describes the group stored last.
        putBoolean(LAST_CAMERA_GROUP_FROM_GRID + customerId, fromGridView);
    }

    public boolean isLastCameraGroupSelectedFromGridView(int customerId)
    {
        return getBoolean(LAST_CAMERA_GROUP_FROM_GRID + customerId, false);
    }

    public String getLastLiveCameraSelectedMac(int customerId, String defaultMac)
    {
        return getString(LAST_CAMERA_MAC + customerId, defaultMac);
    }

    public void setLastLiveCameraSelectedMac(int customerId, String mac)
    {
        putString(LAST_CAMERA_MAC + customerId, mac);
    }

    public boolean hasShownDoubleTapToExpandInstructionDialog()
    {
        return getBoolean(SHOWN_DOUBLE_TAP_TO_EXPAND, false);
    }

    /**
     * A one-way flag: nothing here sets it back to false.
     */
    public void showedDoubleTapToExpandInstructionDialog()
    {
        putBoolean(SHOWN_DOUBLE_TAP_TO_EXPAND, true);
    }

    public boolean hasShownPantiltInstructionDialog()
    {
        return getBoolean(SHOWN_PANTILT, false);
    }

    public void showedPantiltInstructionDialog()
    {
        putBoolean(SHOWN_PANTILT, true);
    }

    public boolean hasShownSeasonalOverlayInstructionDialog()
    {
        return getBoolean(SHOWN_SEASONAL_OVERLAY, false);
    }

    public void showedSeasonalOverlayInstructionDialog()
    {
        putBoolean(SHOWN_SEASONAL_OVERLAY, true);
    }
}
