package com.lorvirio.alarmmobile.android.feature.security.ui.view;

import android.util.SparseBooleanArray;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.PartitionPresentable;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.presenter.ArmingPresenter;
import com.lorvirio.alarmmobile.android.view.CommandDeviceView;

import java.util.Set;

/**
 * The home view dialog of one partition: arming buttons and a check box per arming option. The
 * arrays are keyed by ArmingOptionEnum value.
 */
public interface ArmingView extends CommandDeviceView<ArmingPresenter<ArmingView>> {

    void checkUnCheckCheckBoxes(SparseBooleanArray checkedOptions);

    /**
     * Options missing from the array are hidden.
     */
    void showHideCheckBoxes(SparseBooleanArray shownOptions);

    void enableDisableCheckboxes(SparseBooleanArray enabledOptions);

    void enableDisableButtons(int desiredState, boolean canControl, Set<ArmingOptionEnum> selectedOptions, PartitionPresentable partition, boolean hideDisabledButtons);
}
