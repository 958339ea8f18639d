/*
 * Drives three arming command buttons from a partition's arming state. The base ButtonsAdapter
 * builds the controls from ItemResourceUtils resources and the ids 0, 1, 2.
 * enableDisableButtonsInternal enables either index 0 alone when armed, or indices 1 and 2 when
 * disarmed, always gated by canControl. The public enableDisableButtons records the alarm flag,
 * runs the base pass, then may turn off the stay button (index 1) or the away button (index 2)
 * when the partition lacks a requested arming option for that state.
 */
package com.lorvirio.alarmmobile.android.feature.security.adapter;

import android.content.Context;

import com.lorvirio.alarmmobile.android.adapter.ButtonsAdapter;
import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.PartitionPresentable;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithValidArmingOptions;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.ItemResourceUtils;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;

import java.util.List;
import java.util.Set;

public class ArmingButtonsAdapter extends ButtonsAdapter
{
    /**
     * Set from partition.hasAlarm() on each call of the five-argument enableDisableButtons; it is
     * protected so subclasses can read it.
     */
    protected boolean mPartitionInAlarm;

    public ArmingButtonsAdapter(Context context, CommandButtonsView buttonsWidget, CommandControlActionListener<CommandButton> clickListener)
    {
        super(context, buttonsWidget, clickListener);
    }

    @Override
    protected BaseResourcesCollection<CommandControlResTuple> getResourcesCollection(Context context)
    {
        return ItemResourceUtils.getArmingButtonResources(context);
    }

    @Override
    protected int[] getControlIdsList()
    {
        // Order matters. The state logic below treats index 0 apart from 1 and 2, and the option
        // pass addresses 1 and 2 directly.
        return new int[]{
               0,1,2
        };
    }

    @Override
    protected void enableDisableButtonsInternal(int newState, boolean canControl)
    {
        // States other than the four listed match no case, so the buttons keep their current
        // enabled state.
        ArmingStateEnum stateEnum = ArmingStateEnum.fromInt(newState);

        switch (stateEnum)
        {
            case DISARM:
                for(int i = 0; i < getControls().size(); i++)
                {
                    // Disarmed with canControl true gives [off, on, on]; with canControl false all
                    // three are off.
                    getControls().get(i).setEnabled(i != 0 && canControl);
                }
                break;
            case ARM_AWAY:
            case ARM_STAY:
            case ARM_NIGHT:
                for(int i = 0; i < getControls().size(); i++)
                {
                    // Armed in any of these modes with canControl true gives [on, off, off].
                    getControls().get(i).setEnabled(i == 0 && canControl);
                }
                break;
        }
    }

    public void enableDisableButtons(int newState, boolean canControl, Set<ArmingOptionEnum> armingOptionEnums, PartitionPresentable partition, boolean hideDisabledButtons)
    {
        // Stored before the base pass runs.
        mPartitionInAlarm = partition.hasAlarm();

        enableDisableButtons(newState, canControl, hideDisabledButtons);

        List<ArmingStateWithValidArmingOptions> armingStateWithValidArmingOptionsList = partition.getArmingStatesWithValidOptions();
        // The option pass runs only when canControl is true and the partition lists at least one
        // state; otherwise the base pass result stands.
        if (canControl && null != armingStateWithValidArmingOptionsList && !armingStateWithValidArmingOptionsList.isEmpty())
        {
            for (ArmingStateWithValidArmingOptions armingStateWithValidArmingOptions : armingStateWithValidArmingOptionsList)
            {
                for (ArmingOptionEnum armingOptionEnum : armingOptionEnums)
                {
                    // This pass only disables buttons and never enables one. For example, if a
                    // requested option is missing from the partition's ARM_STAY entry, index 1 is
                    // turned off. An empty armingOptionEnums set changes nothing.
                    if (!armingStateWithValidArmingOptions.getArmingOptions().contains(armingOptionEnum))
                    {
                        switch (armingStateWithValidArmingOptions.getArmingState())
                        {
                            // ARM_AWAY maps to index 2 and ARM_STAY maps to index 1.
                            case ARM_AWAY:
                                ((CommandButton) getControls().get(2)).setEnabled(false);
                                break;
                            case ARM_STAY:
                                ((CommandButton) getControls().get(1)).setEnabled(false);
                                break;
                            // Entries for any other state, such as ARM_NIGHT, leave the buttons
                            // untouched.
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }
}
