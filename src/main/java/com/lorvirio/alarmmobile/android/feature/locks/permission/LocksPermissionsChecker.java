/*
 * Passes the locks screens and card only when the permissions manager reports read permission for
 * PermissionEnum.ZWAVE_LOCKS; no other permission is consulted.
 */
package com.lorvirio.alarmmobile.android.feature.locks.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * Checker for the locks screens and card: read permission on locks.
 */
public class LocksPermissionsChecker implements PermissionsChecker
{
    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
    {
        // Write permission is not checked, so a user who can only view locks still passes.
        return permissionsManager.hasReadPermissions(PermissionEnum.ZWAVE_LOCKS);
    }
}
