package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * Checker for the payment screens: the login must be allowed to make payments for the customer.
 */
public class MakePaymentPermissionsChecker implements PermissionsChecker
{
    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
    {
        return permissionsManager.hasWritePermissions(PermissionEnum.CUSTOMER_MAKE_PAYMENT);
    }
}
