package com.lorvirio.alarmmobile.android.feature.csintegration.permissions;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * Checker for changing the central station verbal passcode: changing it needs write permission on the site passcode.
 */
public class UpdateVerbalPasscodePermissionsChecker implements PermissionsChecker
{
    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
    {
        return permissionsManager.hasWritePermissions(PermissionEnum.VIEW_CHANGE_CS_SITE_PASSCODE);
    }
}
