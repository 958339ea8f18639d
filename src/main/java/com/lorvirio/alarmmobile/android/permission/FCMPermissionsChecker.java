package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * Checker for the push notification settings of this device. Read permission on device
 * notifications shows the device's push settings and sounds; write permission lets the user turn
 * push on or off and send the chosen sounds to the server.
 */
public class FCMPermissionsChecker implements PermissionsChecker
{
    /**
     * The push settings screens also offer managing the notification subscriptions, so either
     * permission opens them; each part of the screens is then shown or hidden on its own.
     */
    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
    {
        return canViewDeviceNotificationSettings(permissionsManager)
                || permissionsManager.hasReadPermissions(PermissionEnum.EVENT_NOTIFICATIONS_NOTIFICATIONS);
    }

    public boolean canViewDeviceNotificationSettings(PermissionsManager permissionsManager)
    {
        return permissionsManager.hasReadPermissions(PermissionEnum.CAN_ENABLE_DEVICE_NOTIFICATIONS);
    }

    public boolean canEditDeviceNotificationSettings(PermissionsManager permissionsManager)
    {
        return permissionsManager.hasWritePermissions(PermissionEnum.CAN_ENABLE_DEVICE_NOTIFICATIONS);
    }
}
