package com.lorvirio.alarmmobile.android.feature.locks.adapters;

import android.content.Context;
import android.view.View;

import com.lorvirio.alarmmobile.android.adapter.ButtonsAdapter;
import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.feature.locks.util.LockButtonResourcesCollection;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;

import java.util.ArrayList;

/**
 * Implementation of ButtonsAdapter that determines the button states.
 */
public class LockButtonsAdapter extends ButtonsAdapter {

    @Override
    protected BaseResourcesCollection<CommandControlResTuple> getResourcesCollection(Context context) {
        return new LockButtonResourcesCollection(context);
    }

    @Override
    protected int[] getControlIdsList() {
        // Unlock, unlatch, lock
        return new int[]{ 0, 1, 2 };
    }

    /**
     * States 13 and 1000000 both map to button type 4, so the button matching that type is
     * disabled for either state. Every other state uses the base mapping.
     */
    @Override
    protected int buttonTypeFromState(int state) {
        switch (state) {
            case 13:
            case 1000000:
                return 4;
            default:
                return super.buttonTypeFromState(state);
        }
    }

    public LockButtonsAdapter(Context context, CommandButtonsView buttonsWidget,
                              CommandControlActionListener<CommandButton> clickListener, boolean hasWritePermission) {
        super(context, buttonsWidget, clickListener, hasWritePermission);
    }

    /**
     * Sets visibility and enabled state of the three controls, fetched by position in the order
     * from getControlIdsList(). selectedDevicesIds must not be null.
     */
    public void enableDisableButtons(int currentState, boolean hideDisabledControl, ArrayList<Integer> selectedDevicesIds) {
        CommandButton unlockControl = getControlByPosition(0);
        CommandButton unlatchControl = getControlByPosition(1);
        CommandButton lockControl = getControlByPosition(2);

        int buttonType = buttonTypeFromState(currentState);

        // Without write permission, or when the state maps to button type -1, unlock, unlatch and
        // lock are all disabled.
        boolean enableUnlockClickable = mHasWritePermission && buttonType != -1;

        // Show the unlatch button when unlatched only when 1 lock is selected.
        boolean isShowUnlatchButton = (currentState == 1000000) && selectedDevicesIds.size() == 1;

        // Exactly one of unlock and unlatch is visible. Unlatch appears only for state 1000000
        // with a single lock selected.
        unlockControl.setVisibility(isShowUnlatchButton ? View.GONE : View.VISIBLE);
        unlatchControl.setVisibility(isShowUnlatchButton ? View.VISIBLE : View.GONE);

        // The button whose control type equals the current button type stays disabled, even when
        // the other conditions allow it. The one of them that is gone stays disabled, so hiding the
        // disabled controls does not show it again.
        unlockControl.setEnabled(!isShowUnlatchButton && enableUnlockClickable && unlockControl.getControlType() != buttonType);
        // Unlatch ignores the current button type and follows only the permission and -1 checks.
        unlatchControl.setEnabled(isShowUnlatchButton && enableUnlockClickable);

        // Lock is enabled only when unlock is clickable and its own control type differs from the
        // current button type.
        boolean enabledLockClickable = !enableUnlockClickable || lockControl.getControlType() == buttonType ? false : true;
        lockControl.setEnabled(enabledLockClickable);

        // Hiding runs after all enabled flags are set, so it sees their final values.
        if (hideDisabledControl) {
            hideDisabledControls();
        }
    }
}
