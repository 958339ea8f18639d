package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * Checker for managing the notification subscriptions on the web page: write permission on event notifications.
 */
public class ManageNotificationsPermissionsChecker implements PermissionsChecker
{
    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
    {
        return permissionsManager.hasWritePermissions(PermissionEnum.EVENT_NOTIFICATIONS_NOTIFICATIONS);
    }
}
