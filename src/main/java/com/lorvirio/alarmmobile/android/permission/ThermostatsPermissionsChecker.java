/*
 * Lets the thermostats card appear when the selected customer has read access to
 * ZWAVE_THERMOSTATS.
 */
package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * Checker for the thermostats card: read permission on thermostats.
 */
public class ThermostatsPermissionsChecker implements PermissionsChecker
{
    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
    {
        // Write access is not consulted, so read-only users still get the card.
        return permissionsManager.hasReadPermissions(PermissionEnum.ZWAVE_THERMOSTATS);
    }
}
