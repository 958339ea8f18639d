package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * Checker for the card that asks the user to review the app.
 */
public class ReviewThisAppPermissionsChecker implements PermissionsChecker
{
    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
    {
        return permissionsManager.hasReadPermissions(PermissionEnum.CAN_USER_REVIEW_APP);
    }
}
