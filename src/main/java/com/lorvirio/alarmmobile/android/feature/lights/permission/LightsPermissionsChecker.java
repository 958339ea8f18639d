/*
 * Lets the user open the lights card only with read permission on Z-Wave lights; write permission
 * is a separate check, which the lights screen makes when it builds its rows.
 */
package com.lorvirio.alarmmobile.android.feature.lights.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * Checker for the lights card: read permission on lights.
 */
public class LightsPermissionsChecker implements PermissionsChecker
{
    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
    {
        return permissionsManager.hasReadPermissions(PermissionEnum.ZWAVE_LIGHTS);
    }
}
