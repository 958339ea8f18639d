/*
 * Drives the arming dialog for one partition: it finds the partition in the cached security system
 * list, shows which arming option checkboxes apply, tracks which ones the user has ticked, and
 * turns button presses into arming or clear-alarm commands through ArmingClientImpl. The ticked
 * options live in a SparseBooleanArray keyed by ArmingOptionEnum codes, filled in the constructor,
 * updated by checkbox events and emptied after every button press. After each change,
 * enableDisableCheckBoxesAndButtons recomputes which checkboxes and buttons the view should enable
 * from the current selection, the write permission and the partition's valid and invalid options.
 */
package com.lorvirio.alarmmobile.android.feature.security.presenter;

import android.util.SparseBooleanArray;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.PartitionPresentable;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithInvalidArmingOptions;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.InvalidArmingOption;
import com.lorvirio.alarmmobile.android.feature.security.client.ArmingClient;
import com.lorvirio.alarmmobile.android.feature.security.client.ArmingClientImpl;
import com.lorvirio.alarmmobile.android.feature.security.ui.view.ArmingView;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse;
import com.lorvirio.alarmmobile.android.presenter.CommandDevicePresenterImpl;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.factory.PresentableFactoryUtils;
import com.lorvirio.alarmmobile.android.view.CommandCheckBox;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ArmingPresenterImpl<V extends ArmingView> extends CommandDevicePresenterImpl<V, ArmingClient> implements ArmingPresenter<V> {

    // ----------------------------------------------------------------------------------------
    // Members
    // ----------------------------------------------------------------------------------------

    private SparseBooleanArray mSelectedArmingOptions;

    // ----------------------------------------------------------------------------------------
    // Constructor
    // ----------------------------------------------------------------------------------------

    public ArmingPresenterImpl(AlarmApplication application) {
        super(application);
        // Seeds a false flag for every option code so the selection starts empty.
        initializeArmingOptions();
    }

    // ----------------------------------------------------------------------------------------
    // Implementation of CommandDevicePresenterImpl
    // ----------------------------------------------------------------------------------------


    @Override
    protected ArmingClientImpl createClient() {
        // Passes this presenter as the client's listener.
        return new ArmingClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    protected PartitionPresentable getDialogItem(){
        // Looks up the item whose id equals mDeviceId and wraps it in a presentable that also
        // knows the write permission and how many items the response lists; returns null when the
        // response is missing, empty or has no matching id.
        GetSecuritySystemListResponse response = mAlarmApplication.getCachedResponse(GetSecuritySystemListResponse.class);
        if (response != null && response.getArmingStateItems().size() > 0) {
            for (ArmingStateItem armingStateItem : response.getArmingStateItems()) {
                if (mDeviceId == armingStateItem.getId()) {
                    return PresentableFactoryUtils.getPartitionPresentableFactory(mAlarmApplication, hasWritePermission(), response.getArmingStateItems().size()).newPresentable(armingStateItem);
                }
            }
        }

        AlarmLogger.e("getDialogItem returned null either from a null response, or empty list of devices in the response.");
        return null;
    }

    @Override
    protected void updateUI() {
        // Refreshes the presentable, then which checkboxes are shown, their ticks and finally
        // which controls are enabled; nothing happens while no view is attached.
        if (isViewAttached()) {
            getView().updateDevicePresentable(getDialogItem());
            showHideArmingOptions();
            getView().checkUnCheckCheckBoxes(mSelectedArmingOptions);
            enableDisableCheckBoxesAndButtons();
        }
    }

    @Override
    protected PermissionEnum getRequiredPermission() {
        return PermissionEnum.REMOTE_ARMING;
    }

    // ----------------------------------------------------------------------------------------
    // Implementation of ArmingPresenter
    // ----------------------------------------------------------------------------------------

    @Override
    public void onCommandButtonPress(int controlType) {
        if (getClient() != null) {

            // Takes a snapshot of the ticked options before the selection and the view's
            // checkboxes are cleared; the snapshot is a separate set, so clearing the array does
            // not empty it.
            Set<ArmingOptionEnum> armingOptionEnumSet = getSelectedArmingOptionsSet();
            // After clear, SparseBooleanArray.get returns false for every code, so the selection
            // reads as empty.
            mSelectedArmingOptions.clear();
            getView().checkUnCheckCheckBoxes(new SparseBooleanArray());
            PartitionPresentable partitionPresentable = getDialogItem();
            ArrayList<Integer> partitionIds = new ArrayList<>();
            // Commands target only the dialog's own partition; getDialogItem must find it here, or
            // getId is called on null.
            partitionIds.add(partitionPresentable.getId());
            // Button positions: 0 disarm, 1 arm stay, 2 arm away, 3 clear alarm
            switch (controlType) {
                case 0:
                    // Disarm sends no arming options, whatever was ticked.
                    armingOptionEnumSet.clear();
                    getClient().sendArmingCommand(
                            mAlarmApplication.getSelectedCustomerId(),
                            ArmingStateEnum.DISARM,
                            armingOptionEnumSet,
                            partitionIds,
                            "Home View"
                    );
                    break;
                case 1:
                    getClient().sendArmingCommand(
                            mAlarmApplication.getSelectedCustomerId(),
                            ArmingStateEnum.ARM_STAY,
                            armingOptionEnumSet,
                            partitionIds,
                            "Home View"
                    );
                    break;
                case 2:
                    getClient().sendArmingCommand(
                            mAlarmApplication.getSelectedCustomerId(),
                            ArmingStateEnum.ARM_AWAY,
                            armingOptionEnumSet,
                            partitionIds,
                            "Home View"
                    );
                    break;
                case 3:
                    // Clear alarm ignores the ticked options and is tagged Dashboard rather than
                    // Home View.
                    getClient().sendClearAlarmCommand(
                            mAlarmApplication.getSelectedCustomerId(),
                            partitionIds,
                            "Dashboard"
                    );
                    break;
                default:
                    // An unknown control type returns before controls are re-enabled, though the
                    // selection was already cleared.
                    return;
            }
            // Recomputes enabled controls for the now empty selection.
            enableDisableCheckBoxesAndButtons();
        }
    }

    @Override
    public void onCommandCheckBoxChecked(CommandCheckBox checkBox) {
        if (getView() != null) {
            // The checkbox control type is used as the key, so it must equal an ArmingOptionEnum
            // code for the tick to be counted by getSelectedArmingOptionsSet.
            mSelectedArmingOptions.put(checkBox.getControlType(), checkBox.isChecked());
            enableDisableCheckBoxesAndButtons();
        }

    }

    // ----------------------------------------------------------------------------------------
    // Checkbox Helpers
    // ----------------------------------------------------------------------------------------

    private void initializeArmingOptions() {
        mSelectedArmingOptions = new SparseBooleanArray();
        for (ArmingOptionEnum armingOptionEnum : ArmingOptionEnum.values()) {
            mSelectedArmingOptions.put(armingOptionEnum.getValue(), false);
        }
    }

    private void showHideArmingOptions() {
        SparseBooleanArray armingOptionCheckBoxesToShow = new SparseBooleanArray();
        // Checkboxes are marked to show only with write permission and when the desired state code
        // equals DISARM's; otherwise an empty array is sent to the view.
        if (hasWritePermission() && getDesiredState() == ArmingStateEnum.DISARM.getValue()) {
            // Each option returned by getValidArmingOptionsForAllOtherStates for the desired state
            // is marked to show.
            Set<ArmingOptionEnum> validArmingOptions = getDialogItem().getValidArmingOptionsForAllOtherStates(getDesiredState());
            for (ArmingOptionEnum armingOptionEnum : validArmingOptions) {
                armingOptionCheckBoxesToShow.put(armingOptionEnum.getValue(), true);
            }
        }

        getView().showHideCheckBoxes(armingOptionCheckBoxesToShow);
    }

    private void enableDisableCheckBoxesAndButtons() {
        SparseBooleanArray enabledValues = new SparseBooleanArray();
        Set<ArmingOptionEnum> selectedOptions = getSelectedArmingOptionsSet();

        // Without write permission enabledValues stays empty for the view.
        if (hasWritePermission()) {

            if (selectedOptions.size() == 0) {

                // With nothing ticked, an option is enabled exactly when it is in the valid set
                // for the desired state, and every option code gets an entry.
                Set<ArmingOptionEnum> validOptionsForAllPartitionStates = getDialogItem().getValidArmingOptionsForAllOtherStates(getDesiredState());
                for (ArmingOptionEnum armingOptionEnum : ArmingOptionEnum.values()) {
                    enabledValues.put(armingOptionEnum.getValue(), validOptionsForAllPartitionStates.contains(armingOptionEnum));
                }
            } else {

                Set<InvalidArmingOption> invalidOptions = new HashSet<>();
                int desiredState = getDesiredState();

                // With some options ticked, invalid options are gathered from every arming state
                // except the desired one and merged; a state for which
                // getArmingStateWithInvalidOptions returns null adds nothing.
                for (ArmingStateEnum armingStateEnum : ArmingStateEnum.values()) {
                    if (armingStateEnum.getValue() != desiredState) {
                        ArmingStateWithInvalidArmingOptions temp = getDialogItem().getArmingStateWithInvalidOptions(armingStateEnum);

                        if (temp != null) {
                            invalidOptions.addAll(temp.getInvalidOptions());
                        }
                    }
                }

                for (ArmingOptionEnum armingOptionEnum : ArmingOptionEnum.values()) {
                    // ArmingUtils.isValidOption decides each option from the merged invalid
                    // options and the current selection.
                    boolean validOption = ArmingUtils.isValidOption(invalidOptions, selectedOptions, armingOptionEnum);
                    enabledValues.put(armingOptionEnum.getValue(), validOption);
                }
            }
        }


        // Both calls need an attached view; the button update also gets the selection, the desired
        // state and the dialog item.
        if (isViewAttached()) {
            getView().enableDisableCheckboxes(enabledValues);
            getView().enableDisableButtons(getDesiredState(), hasWritePermission(), selectedOptions, getDialogItem(), shouldHideDisabledButtons());
        }
    }

    private Set<ArmingOptionEnum> getSelectedArmingOptionsSet() {
        Set<ArmingOptionEnum> selectedArmingOptions = new HashSet<>();
        for (ArmingOptionEnum armingOptionEnum : ArmingOptionEnum.values()) {

            // For example, flags true at codes 1 and 3 give the set NO_ENTRY_DELAY and
            // NIGHT_ARMING; a new set is built on every call.
            if (mSelectedArmingOptions.get(armingOptionEnum.getValue())) {
                selectedArmingOptions.add(armingOptionEnum);
            }
        }

        return selectedArmingOptions;
    }
}
