/*
 * Specializes BaseControlsAdapter to build CommandButtons from CommandControlResTuple fields and
 * to enable them from an arming state. A button is enabled only if write permission is granted,
 * the state maps to a known button type, and the button's type differs from that mapped type.
 * Disabled buttons can then be hidden, which spreads the layout weights over the remaining ones.
 */
package com.lorvirio.alarmmobile.android.adapter;

import android.content.Context;

import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;

public abstract class ButtonsAdapter extends BaseControlsAdapter<CommandButtonsView, CommandButton, CommandControlActionListener<CommandButton>, CommandControlResTuple, BaseResourcesCollection<CommandControlResTuple>> {
    /**
     * Set after the superclass constructor has already built the controls. The four-argument
     * constructor overwrites it only once super returns.
     */
    protected boolean mHasWritePermission = false;

    public ButtonsAdapter(Context context, CommandButtonsView commandWidget, CommandControlActionListener<CommandButton> listener) {
        super(context, commandWidget, listener);
    }

    public ButtonsAdapter(Context context, CommandButtonsView commandWidget, CommandControlActionListener<CommandButton> listener, boolean hasWritePermission) {
        super(context, commandWidget, listener);
        mHasWritePermission = hasWritePermission;
    }

    @Override
    protected CommandButton createIndividualControl(CommandControlResTuple resTuple, int position, float weight) {
        // The position and weight come straight from BaseControlsAdapter, so the position is the
        // control id value.
        return new CommandButton(resTuple.str, resTuple.color, resTuple.colorDisabled, resTuple.textColor, resTuple.textColorDisabled, resTuple.icon, resTuple.type, position, weight);
    }

    /**
     * Final so that subclasses change the behavior through enableDisableButtonsInternal and
     * buttonTypeFromState instead.
     */
    public final void enableDisableButtons(int currentArmingState, boolean hasFullPermission, boolean hideDisabled) {
        enableDisableButtonsInternal(currentArmingState, hasFullPermission);

        if (hideDisabled) {
            hideDisabledControls();
        }
    }

    public void enableDisableButtons(int currentArmingState, boolean hideDisabled) {
        enableDisableButtons(currentArmingState, mHasWritePermission, hideDisabled);
    }

    protected void enableDisableButtonsInternal(int currentArmingState, boolean isEnabled) {
        int controlType;

        controlType = buttonTypeFromState(currentArmingState);

        for(CommandButton button : getControls()) {
            // With permission granted, state 2 maps to type 2, so every button except the type 2
            // one is enabled. State 1 maps to -1, which disables all buttons, and without
            // permission every button is disabled.
            button.setEnabled(isEnabled
                    && (controlType != -1)
                    && (button.getControlType() != controlType));
        }
    }

    // maps an arming state to the button type that is disabled in that state
    protected int buttonTypeFromState(int currentArmingState) {
        // Any state other than 0, 2 or 3 keeps -1, which disables every button.
        int controlType = -1;

        switch (currentArmingState) {
            case 0:
                controlType = 4;
                break;

            case 2:
                controlType = 2;
                break;

            case 3:
                controlType = 0;
                break;
        }

        return controlType;
    }

    public void setWritePermission(boolean hasWritePermission) {
        mHasWritePermission = hasWritePermission;
    }
}
