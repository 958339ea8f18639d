/*
 * Ties a SimpleDeviceView to a PartitionPresentable with Integer state. It adds two pass-through
 * getters that return the presentable's arming states with valid options and with invalid options,
 * both read through the base class's mPresentable.
 */
package com.lorvirio.alarmmobile.android.view;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.PartitionPresentable;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithInvalidArmingOptions;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithValidArmingOptions;

import java.util.List;

/**
 * {@link DevicePresentableStateAdapter} to manage updating the view for a {@link PartitionPresentable}.
 */
public class PartitionPresentableStateAdapter extends DevicePresentableStateAdapter<SimpleDeviceView, PartitionPresentable, Integer> {

    public PartitionPresentableStateAdapter(SimpleDeviceView deviceView, PartitionPresentable item) {
        super(deviceView, item);
    }

    public List<ArmingStateWithValidArmingOptions> getArmingStatesWithValidOptions() {
        return mPresentable.getArmingStatesWithValidOptions();
    }

    public List<ArmingStateWithInvalidArmingOptions> getArmingStatesWithInvalidOptions() {
        return mPresentable.getArmingStatesWithInvalidOptions();
    }
}
