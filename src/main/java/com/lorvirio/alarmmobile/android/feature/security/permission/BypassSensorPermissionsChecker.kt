package com.lorvirio.alarmmobile.android.feature.security.permission

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker

/**
 * A Class that does the basic Permissions checking for Access to Bypass Sensors.
 */
class BypassSensorPermissionsChecker : PermissionsChecker {

    /**
     * A null manager counts as no permission, so the bypass feature stays unavailable rather than
     * failing.
     */
    override fun hasSufficientPermissions(permissionsManager: PermissionsManager?): Boolean =
        permissionsManager?.hasReadPermissions(PermissionEnum.CAN_MODIFY_PANEL_SETTINGS_USING_APP) ?: false

}
