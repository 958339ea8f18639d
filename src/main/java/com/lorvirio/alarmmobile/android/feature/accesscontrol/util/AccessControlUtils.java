/*
 * Classifies an account by its two access-control write permissions and answers polling questions
 * from UberPollingManager for the reader adapters. Of the four permission combinations, doors
 * write without ACCESS_CONTROL write matches none of the three predicates, so callers need a
 * fallback branch for it.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.util;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;

import java.util.HashSet;
import java.util.Set;

public class AccessControlUtils {

    public static Set<Integer> getPollingIds(final AlarmMobile appInstance) {
        // Gathers reader ids polled for either reason into one set, so an id polled both for state
        // and for buzz open appears once.
        Set<Integer> pollingSet = new HashSet<Integer>();

        pollingSet.addAll(appInstance.getUberPollingManager().getPollingReaderIds());
        pollingSet.addAll(appInstance.getUberPollingManager().getPollingBuzzOpenReaderIds());

        return pollingSet;
    }

    public static boolean isPollingForBuzzOpen(UberPollingManager uberPollingManager, int id) {
        // Checks membership in the buzz-open polling ids only; ids returned by getPollingReaderIds
        // do not count.
        return uberPollingManager.getPollingBuzzOpenReaderIds().contains(id);
    }

    public static boolean isBuzzOpenOnlyAccount(PermissionsManager permissionsManager) {
        return !permissionsManager.hasWritePermissions(PermissionEnum.ACCESS_CONTROL_DOORS) &&
                permissionsManager.hasWritePermissions(PermissionEnum.ACCESS_CONTROL);
    }

    public static boolean isFullAccessAccount(PermissionsManager permissionsManager) {
        return permissionsManager.hasWritePermissions(PermissionEnum.ACCESS_CONTROL) &&
                permissionsManager.hasWritePermissions(PermissionEnum.ACCESS_CONTROL_DOORS);
    }

    public static boolean isReadOnlyAccount(PermissionsManager permissionsManager) {
        return !permissionsManager.hasWritePermissions(PermissionEnum.ACCESS_CONTROL) &&
                !permissionsManager.hasWritePermissions(PermissionEnum.ACCESS_CONTROL_DOORS);
    }
}
