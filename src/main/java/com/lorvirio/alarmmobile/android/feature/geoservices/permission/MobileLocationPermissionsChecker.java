/*
 * Grants geo services when the permissions manager reports read permission on mobile location;
 * GeoUtils.isGeofencingEnabled asks it with the selected customer's manager, and write permission
 * is not needed.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * Checker for geo services: read permission on the mobile device's location.
 */
public class MobileLocationPermissionsChecker implements PermissionsChecker
{
    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
    {
        return permissionsManager.hasReadPermissions(PermissionEnum.MOBILE_LOCATION);
    }
}
