package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * Checker for the SVR playback screen: read permission on the clips of the video recorders.
 */
public class SVRPermissionsChecker implements PermissionsChecker
{
    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
    {
        return permissionsManager.hasReadPermissions(PermissionEnum.VIEW_CLIPS_FROM_NVR);
    }
}
