package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * Checker for the refer-a-friend screen: read permission on refer a friend.
 */
public class ReferAFriendPermissionsChecker implements PermissionsChecker
{
    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
    {
        return permissionsManager.hasReadPermissions(PermissionEnum.CC_REFER_A_FRIEND);
    }
}
