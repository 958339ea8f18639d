package com.lorvirio.alarmmobile.android.presenter.video;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

/**
 * Base of the video presenters: the permissions of the selected customer that video screens ask
 * about.
 */
public abstract class BaseVideoPresenterMvp<V extends AlarmView, C extends AlarmClient> extends AlarmPresenterImpl<V, C>
{
    /**
     * The permissions of the customer selected when the presenter was made.
     */
    protected PermissionsManager mPermissionsManager;

    public BaseVideoPresenterMvp(AlarmApplication alarmApplication)
    {
        super(alarmApplication);
        mPermissionsManager = alarmApplication.getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager();
    }

    /**
     * Whether the customer may watch live video.
     */
    public boolean hasStreamingPermission()
    {
        return hasReadPermission(PermissionEnum.VIEW_LIVE_VIDEO);
    }

    /**
     * Whether the app may connect to the cameras themselves for MJPEG; without it the frames come
     * from the service one by one.
     */
    public boolean hasDirectStreamingPermissions()
    {
        return hasReadPermission(PermissionEnum.SUPPORTS_DIRECT_VIDEO_STREAMING);
    }

    public boolean hasViewChangeVideoSettingsPermission()
    {
        return hasReadPermission(PermissionEnum.VIEW_CHANGE_CAMERA_SETTINGS);
    }

    /**
     * Whether the customer may give saved clips to the service to improve its video detection.
     */
    public boolean hasDonateSavedClipsPermission()
    {
        return hasWritePermission(PermissionEnum.CAN_DONATE_SAVED_CLIPS);
    }

    /**
     * Whether the customer may name saved clips and protect them from deletion.
     */
    public boolean hasNameAndProtectVideoClipsPermission()
    {
        return hasWritePermission(PermissionEnum.NAME_AND_PROTECT_VIDEO_CLIPS);
    }

    public boolean hasDeleteSavedVideoClipsPermission()
    {
        return hasWritePermission(PermissionEnum.DELETE_SAVED_VIDEO_CLIPS);
    }
}
