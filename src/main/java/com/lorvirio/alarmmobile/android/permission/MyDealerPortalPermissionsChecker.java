/*
 * Grants dealer-portal access only when the selected permissions manager reports write permission
 * on MY_DEALER_PORTAL; read permission alone does not pass.
 */
package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * Permissions Checker for viewing the Dealer's portal.
 */
public class MyDealerPortalPermissionsChecker implements PermissionsChecker
{
    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
    {
        return permissionsManager.hasWritePermissions(PermissionEnum.MY_DEALER_PORTAL);
    }
}
