package com.lorvirio.alarmmobile.android.feature.garage.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * Checker for the garage door screens and card: read permission on garage doors.
 */
public class GarageDoorsPermissionsChecker implements PermissionsChecker
{
    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
    {
        return permissionsManager.hasReadPermissions(PermissionEnum.GARAGE_DOORS);
    }
}
