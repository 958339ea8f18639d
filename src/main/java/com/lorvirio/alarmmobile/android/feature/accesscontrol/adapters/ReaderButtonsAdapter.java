/*
 * Enables and disables three reader command controls (indices 0, 1 and 2) for the current
 * selection of doors. The choice depends on the account's write permissions, the selection size, a
 * shared status for the selection, and whether any selected door is still being polled for a buzz
 * open. updateCommandButtons is the entry point: it classifies the account through
 * AccessControlUtils and hands off to a full-access or buzz-only path, each of which builds an
 * index-to-enabled map and passes it to the base class. Read-only and doors-only accounts get
 * every control disabled.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.lorvirio.alarmmobile.android.adapter.ButtonsAdapter;
import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.util.AccessControlUtils;
import com.lorvirio.alarmmobile.android.feature.security.util.ReaderButtonResourcesCollection;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;

import java.util.ArrayList;

public class ReaderButtonsAdapter extends ButtonsAdapter {

    private PermissionsManager mPermissionsManager;
    private UberPollingManager mUberPollingManager;

    public ReaderButtonsAdapter(Context context, CommandButtonsView buttonsWidget,
                                PermissionsManager permissionsManager, UberPollingManager uberPollingManager,
                                CommandControlActionListener<CommandButton> clickListener) {
        super(context, buttonsWidget, clickListener);

        mPermissionsManager = permissionsManager;
        mUberPollingManager = uberPollingManager;
    }

    /**
     * The maps below are keyed by loop index rather than by these values, which works only because
     * the ids are exactly 0, 1 and 2 in order.
     */
    @Override
    protected int[] getControlIdsList() {
        return new int[] {
                0,
                1,
                2
        };
    }

    @Override
    protected BaseResourcesCollection getResourcesCollection(Context context) {
        return new ReaderButtonResourcesCollection(context);
    }

    /**
     * An empty selection enables everything before status is looked at. For example, status 2 with
     * three doors selected enables only index 0, status 2 with one door enables indexes 0 and 1,
     * and status 3 enables only index 2.
     */
    private void updateAllButtonsAllAccessAccount(int status, int size) {
        if (size == 0) {
            enableAllControls();
        } else if (status == 0) {
            disableAllControls();
        } else if (status == 2) {
            enableDisableControls(buildOpenMap(size));
        } else if (status == 3) {
            enableDisableControls(buildCloseMap());
        } else {
            disableAllControls();
        }
    }

    public void updateCommandButtons(ArrayList<Integer> selectedDeviceIds, int selectedDeviceStatus, boolean allSelectedOpenOrClosed) {
        if (AccessControlUtils.isFullAccessAccount(mPermissionsManager)) {
            updateAllCommandButtons(selectedDeviceIds, selectedDeviceStatus, allSelectedOpenOrClosed);
        } else if (AccessControlUtils.isBuzzOpenOnlyAccount(mPermissionsManager)) {
            updateCommandButtonsBuzzOnly(selectedDeviceIds, selectedDeviceStatus);
        } else if (AccessControlUtils.isReadOnlyAccount(mPermissionsManager)) {
            disableAllControls();
        } else {
            // Doors write permission without access control write permission
            disableAllControls();
        }
    }

    private void updateAllCommandButtons(ArrayList<Integer> selectedDeviceIds, int selectedDeviceStatus,
                                         boolean allSelectedOpenOrClosed) {
        // A door awaiting a buzz-open result blocks every control, whatever the other selected
        // doors are doing.
        for (int uberPollingDoorId : selectedDeviceIds) {
            if (AccessControlUtils.isPollingForBuzzOpen(mUberPollingManager, uberPollingDoorId)) {
                disableAllControls();
                return;
            }
        }

        if (selectedDeviceStatus == 2 || selectedDeviceStatus == 3) {
            updateAllButtonsAllAccessAccount(selectedDeviceStatus, selectedDeviceIds.size());
        } else if (selectedDeviceIds.size() > 1 && allSelectedOpenOrClosed) {
            enableAllButBuzzOpenButtons();
        } else {
            // Passing status 0 means an empty selection enables all controls and any other
            // selection disables them.
            updateAllButtonsAllAccessAccount(0, selectedDeviceIds.size());
        }
    }

    private void updateCommandButtonsBuzzOnly(ArrayList<Integer> selectedDeviceIds, int selectedDeviceStatus) {
        // Buzz-only accounts act on a single door; an empty selection skips the polling loop below
        // and ends with index 1 enabled.
        if (selectedDeviceIds.size() > 1) {
            disableAllControls();
            return;
        }

        for (int uberPollingDoorId : selectedDeviceIds) {
            if (AccessControlUtils.isPollingForBuzzOpen(mUberPollingManager, uberPollingDoorId)) {
                disableAllControls();
                return;
            }
        }

        // Status 3 disables everything; any other status, including 0, leaves only index 1
        // enabled.
        if (selectedDeviceStatus == 3) {
            disableAllControls();
        } else {
            enableBuzzOpenOnlyButton();
        }
    }

    private void enableAllButBuzzOpenButtons() {
        SparseBooleanArray map = new SparseBooleanArray();
        for (int i = 0; i < getControlIdsList().length; i++) {
            // The test i != 1 turns on indexes 0 and 2 only; enableBuzzOpenOnlyButton below uses
            // the inverse test.
            map.put(i, i != 1);
        }
        super.enableDisableControls(map);
    }

    private void enableBuzzOpenOnlyButton() {
        SparseBooleanArray map = new SparseBooleanArray();
        for (int i = 0; i < getControlIdsList().length; i++) {
            map.put(i, i == 1);
        }
        super.enableDisableControls(map);
    }

    /** Determines which door state buttons are available based on selected doors statuses. **/
    private SparseBooleanArray buildOpenMap(int selectedSize) {

        SparseBooleanArray map = new SparseBooleanArray();
        for (int i = 0; i < getControlIdsList().length; i++) {
            boolean enabled;
            // If only one selected, enable the first two buttons.
            // If multiple selected, only enable the first
            if (selectedSize == 1) {
                enabled = (i == 0 || i == 1);
            } else {
                enabled = (i == 0);
            }
            map.put(i, enabled);
        }

        return map;
    }

    /** Determines which door state buttons are available based on selected doors statuses. **/
    private SparseBooleanArray buildCloseMap() {
        SparseBooleanArray map = new SparseBooleanArray();

        // Enable only the third button and disable the rest
        for (int i = 0; i < getControlIdsList().length; i++) {
            boolean enabled = i == 2;
            map.put(i, enabled);
        }

        return map;
    }
}
