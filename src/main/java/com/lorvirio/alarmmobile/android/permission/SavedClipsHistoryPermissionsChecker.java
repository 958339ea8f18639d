package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * Checker for the saved clips history and its playback screen: read permission on saved video clips.
 */
public class SavedClipsHistoryPermissionsChecker implements PermissionsChecker
{
    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
    {
        return permissionsManager.hasReadPermissions(PermissionEnum.VIEW_SAVED_VIDEO_CLIPS);
    }
}
