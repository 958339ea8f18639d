package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * Decides from the selected customer's permissions whether a screen, card or action is offered.
 */
public interface PermissionsChecker
{
    boolean hasSufficientPermissions(PermissionsManager permissionsManager);
}
