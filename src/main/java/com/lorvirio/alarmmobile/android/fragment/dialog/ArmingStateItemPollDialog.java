/*
 * Checks partitions in a multi-item poll dialog of ArmingStateItem values. newInstance packs the
 * listener, items and display options into arguments through the inherited buildArguments. The
 * only part specific to this type is the set of ids taken from the polling manager's partition
 * ids.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;

import java.util.ArrayList;
import java.util.Set;

/**
 * Lets the user check partitions and arm or disarm them together. Partitions with an arming command
 * in progress are disabled.
 */
public class ArmingStateItemPollDialog extends MultiStateItemPollDialog<ArmingStateItem> {

    public static ArmingStateItemPollDialog newInstance(DialogListener dialogListener, ArrayList<ArmingStateItem> items,
                                                        int requestCode, int accentColor, int titleResId, int messageResId,
                                                        int negativeResId, int positiveResId, int neutralResId,
                                                        boolean cancelable, boolean stackButtons, Bundle extraArgs) {
        ArmingStateItemPollDialog dialog = new ArmingStateItemPollDialog();

        // Values are stored as fragment arguments so they come back when the system recreates the
        // dialog.
        dialog.setArguments(buildArguments(dialogListener, items, requestCode, accentColor, titleResId, messageResId,
                negativeResId, positiveResId, neutralResId, cancelable, stackButtons, extraArgs));

        return dialog;
    }

    @Override
    protected Set<Integer> getPollingIds(UberPollingManager uberPollingManager) {
        // Only partition ids are returned, matching the partition items this dialog lists.
        return uberPollingManager.getPollingPartitionIds();
    }
}
