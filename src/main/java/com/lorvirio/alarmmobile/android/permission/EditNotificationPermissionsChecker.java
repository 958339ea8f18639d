package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * Checker for determining if the current user has the appropriate permissions to edit notifications.
 */
public class EditNotificationPermissionsChecker implements PermissionsChecker
{
    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
    {
        // Both read permissions are required, and lacking either one denies editing.
        return permissionsManager.hasReadPermissions(PermissionEnum.EVENT_NOTIFICATIONS_NOTIFICATIONS) && permissionsManager.hasReadPermissions(PermissionEnum.VIEW_CHANGE_ADDRESS_BOOK);
    }
}
