package com.lorvirio.alarmmobile.android.feature.security.adapter;

import android.content.Context;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionWithState;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithInvalidArmingOptions;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithValidArmingOptions;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.InvalidArmingOption;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.view.CardOverlay;
import com.lorvirio.alarmmobile.android.view.CardOverlayAdapter;
import com.lorvirio.alarmmobile.android.view.PartitionPresentableStateAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements CardOverlayAdapter to show arming state buttons and arming options checkboxes for a partition.
 */
public class CardSecurityOverlayAdapter extends CardOverlayAdapter {

    /**
     * Ordered list of possible arming options to show.
     */
    public static final ArmingOptionEnum[] ORDERED_ARMING_OPTIONS = new ArmingOptionEnum[]{
            ArmingOptionEnum.SILENT_ARMING,
            ArmingOptionEnum.NO_ENTRY_DELAY,
            ArmingOptionEnum.BYPASS,
            ArmingOptionEnum.SELECTIVELY_BYPASS_SENSORS,
            ArmingOptionEnum.NIGHT_ARMING
    };


    private SecurityOverlayClickListener mListener;
    private ArrayList<CardButton> mCardButtons;
    private ArrayList<CardCheckBox> mCardCheckBoxes;

    private PartitionPresentableStateAdapter presentableStateAdapter;

    /**
     * List of arming states to show in the list of buttons.
     */
    private List<ArmingStateEnum> mArmingStateChoices;

    /**
     * Map of arming options to show in the list of checkboxes and whether each one is checked by default.
     */
    private HashMap<ArmingOptionEnum, Boolean> mArmingOptionChoices;
    private Set<ArmingOptionEnum> mSelectedArmingOptions;

    /**
     * Constructs this CardSecurityOverlayAdapter which provides the logic and data for the
     * buttons and checkboxes to display in a CardOverLay.
     *
     * @param cardOverlay          The CardOverLay that displays the content of this adapter.
     * @param context              The Context for this adapter.
     * @param partitionPresentable The partition whose arming states and options are shown.
     * @param currentArmingState   The current arming state for this partition.
     */
    public CardSecurityOverlayAdapter(CardOverlay cardOverlay, Context context,
                                      PartitionPresentableStateAdapter partitionPresentable, ArmingStateEnum currentArmingState) {
        super(cardOverlay, context);

        presentableStateAdapter = partitionPresentable;

        // Selection starts with the options that are checked by default for the shown states.
        this.mSelectedArmingOptions = new HashSet<>();
        this.mArmingStateChoices = getArmingStateChoices(currentArmingState);
        // This needs mArmingStateChoices to be assigned first, so only options belonging to the
        // buttons actually shown become checkboxes.
        this.mArmingOptionChoices = getArmingOptionChoices(presentableStateAdapter.getArmingStatesWithValidOptions(), mArmingStateChoices);
        for (Map.Entry<ArmingOptionEnum, Boolean> entry : mArmingOptionChoices.entrySet()) {
            if (entry.getValue()) {
                mSelectedArmingOptions.add(entry.getKey());
            }
        }
    }

    /**
     * Defined interface for listening to button and title clicks in this CardSecurityOverlay.
     */
    public interface SecurityOverlayClickListener {

        /**
         * Called when the title text is clicked.
         */
        void onOverlayTitleClick();

        /**
         * Called when an arming state button is clicked (Ex: "ARM AWAY", "DISARM", etc).
         *
         * @param deviceId          The id of the partition.
         * @param armingStateButton The arming state that was clicked
         * @param selectedOptions   The currently selected arming options.
         */
        void onOverlayArmingStateButtonClick(int deviceId, ArmingStateEnum armingStateButton, Set<ArmingOptionEnum> selectedOptions);

    }

    /**
     * Sets the SecurityOverlayClickListener for this CardSecurityOverlay.
     *
     * @param listener The SecurityOverlayClickListener for this CardSecurityOverlay.
     */
    public void setSecurityOverlayClickListener(SecurityOverlayClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ArrayList<CardButton> getCardButtons() {
        // The list is rebuilt on every call. buttonAtPositionClicked indexes into this latest
        // list, so positions must match the buttons most recently returned.
        mCardButtons = new ArrayList<>();

        for (ArmingStateEnum armingState : mArmingStateChoices) {
            switch (armingState) {
                // Disarm.
                case DISARM:
                    mCardButtons.add(new SecurityCardButton(
                            armingState,
                            getString(R.string.arming_button_disarm),
                            getColor(R.color.system_disarmed),
                            R.drawable.icn_system_disarmed));
                    break;
                // Arm Stay.
                case ARM_STAY:
                    mCardButtons.add(new SecurityCardButton(
                            armingState,
                            getString(R.string.arming_button_arm_stay),
                            getColor(R.color.system_armed_stay),
                            R.drawable.icn_system_armed_stay));
                    break;
                // Arm Away.
                case ARM_AWAY:
                    mCardButtons.add(new SecurityCardButton(
                            armingState,
                            getString(R.string.arming_button_arm_away),
                            getColor(R.color.system_armed_away),
                            R.drawable.icn_system_armed_away));
                    break;
                // Arm Night.
                case ARM_NIGHT:
                    mCardButtons.add(new SecurityCardButton(
                            armingState,
                            getString(R.string.arming_button_arm_night),
                            getColor(R.color.system_armed_night),
                            R.drawable.icn_system_armed_night));
                    break;
                // No Button.
                default:
                    break;
            }
        }

        // Buttons are enabled or disabled against the current selection. With nothing selected,
        // only exact empty invalid combinations can disable a state.
        setButtonsEnabledDisabled(mCardButtons);

        return mCardButtons;
    }

    @Override
    public ArrayList<CardCheckBox> getCardCheckBoxes() {

        // Positions passed to checkBoxAtPositionChecked refer to this list, so it must be built
        // before any checkbox event arrives.
        mCardCheckBoxes = new ArrayList<>();

        // Checkboxes follow the order of ORDERED_ARMING_OPTIONS, not the map's order. An option
        // missing from that array is never shown, even if a state allows it.
        for (ArmingOptionEnum armingOption : ORDERED_ARMING_OPTIONS) {
            if (mArmingOptionChoices.containsKey(armingOption)) {

                switch (armingOption) {

                    // Silent arming checkbox.
                    case SILENT_ARMING:
                        // A box is checked if its option is in the selection, which starts with
                        // the defaults of the shown states.
                        mCardCheckBoxes.add(new SecurityCardCheckBox(
                                armingOption,
                                getString(R.string.arming_dialog_silent_arming_checkbox),
                                mSelectedArmingOptions.contains(armingOption)));
                        break;

                    // No entry delay checkbox.
                    case NO_ENTRY_DELAY:
                        mCardCheckBoxes.add(new SecurityCardCheckBox(
                                armingOption,
                                getString(R.string.arming_dialog_arming_no_delay_checkbox),
                                mSelectedArmingOptions.contains(armingOption)));
                        break;

                    // Bypass checkbox.
                    case BYPASS:
                        mCardCheckBoxes.add(new SecurityCardCheckBox(
                                armingOption,
                                getString(R.string.arming_dialog_arming_bypass_open_zones),
                                mSelectedArmingOptions.contains(armingOption)));
                        break;

                    // Night arming checkbox.
                    case NIGHT_ARMING:
                        mCardCheckBoxes.add(new SecurityCardCheckBox(
                                armingOption,
                                getString(R.string.arming_dialog_night_arming_checkbox),
                                mSelectedArmingOptions.contains(armingOption)));
                        break;

                    // Selectively bypass sensors checkbox.
                    case SELECTIVELY_BYPASS_SENSORS:
                        mCardCheckBoxes.add(new SecurityCardCheckBox(
                                armingOption,
                                getString(R.string.arming_dialog_selectively_bypass_sensors),
                                mSelectedArmingOptions.contains(armingOption)));
                        break;

                    // No other arming options are used.
                    default:
                        break;
                }
            }
        }
        return mCardCheckBoxes;
    }

    @Override
    public CharSequence getTitleText() {
        // The title is read from the partition on every call, not cached.
        return presentableStateAdapter.getDeviceName();
    }

    @Override
    public boolean isDeviceInMalfunction() {
        // A partition overlay never reports a malfunction, so deviceMalfunctionText is not
        // meaningful here.
        return false;
    }

    @Override
    public String deviceMalfunctionText() {
        return null;
    }

    @Override
    public void buttonTitleClicked() {
        // Clicks are ignored until a listener is set.
        if (mListener != null) {
            mListener.onOverlayTitleClick();
        }
    }

    @Override
    public void buttonAtPositionClicked(int position) {
        if (mListener != null) {
            // The live selection set is passed, not a copy. Later checkbox changes show through
            // any reference the listener keeps.
            mListener.onOverlayArmingStateButtonClick(
                    presentableStateAdapter.getDeviceId(),
                    ((SecurityCardButton) mCardButtons.get(position)).getArmingState(),
                    mSelectedArmingOptions);
        }
    }

    @Override
    public void checkBoxAtPositionChecked(int position, boolean isChecked) {
        // A set is used, so checking an already-selected option or unchecking an unselected one
        // leaves the selection unchanged.
        ArmingOptionEnum armingOption = ((SecurityCardCheckBox) mCardCheckBoxes.get(position)).getArmingOption();
        if (isChecked) {
            mSelectedArmingOptions.add(armingOption);
        } else {
            mSelectedArmingOptions.remove(armingOption);
        }

        // The selection is updated before this call so the buttons are judged against the new
        // state.
        this.updateButtons(); // Update disabled/enabled state of buttons.
    }

    /**
     * Disables buttons that do not have the current selected set of arming options as a valid option.
     *
     * @param buttons The list of buttons to enable/disabled.
     */
    private void setButtonsEnabledDisabled(List<CardButton> buttons) {

        List<ArmingStateEnum> invalidArmingStates = getInvalidArmingStateChoices(presentableStateAdapter.getArmingStatesWithValidOptions(), presentableStateAdapter.getArmingStatesWithInvalidOptions(), mSelectedArmingOptions);
        for (CardButton button : buttons) {
            // A state left out of the invalid list stays enabled. Extra states in that list that
            // have no button have no effect.
            button.setEnabled(!invalidArmingStates.contains(((SecurityCardButton) button).getArmingState()));
        }
    }

    /**
     * Show "Arm Away" and "Arm Stay" options if the system is currently disarmed. Only show "Disarm"
     * if a part of the system is armed.
     *
     * @param currentArmingState The current arming state.
     * @return A list of arming state options that should currently be displayed.
     */
    public static List<ArmingStateEnum> getArmingStateChoices(ArmingStateEnum currentArmingState) {
        List<ArmingStateEnum> armingStates = new ArrayList<>();

        // Only show disarm button if a part of the system is armed.
        if (currentArmingState == ArmingStateEnum.DISARM) {
            // This order sets button order: ARM_STAY comes before ARM_AWAY.
            armingStates.add(ArmingStateEnum.ARM_STAY);
            armingStates.add(ArmingStateEnum.ARM_AWAY);
        } else {
            armingStates.add(ArmingStateEnum.DISARM);
        }

        return armingStates;
    }

    /**
     * Returns a map of all possible arming options as keys, and their default checked value as boolean value.
     *
     * @param armingStateWithValidArmingOptionsList A list of arming states with their valid options and default values.
     * @param armingStateList                       A list of arming states to search for all of their arming options.
     * @return A map of all possible arming options and default checked values.
     */
    public static HashMap<ArmingOptionEnum, Boolean> getArmingOptionChoices(
            List<ArmingStateWithValidArmingOptions> armingStateWithValidArmingOptionsList,
            List<ArmingStateEnum> armingStateList) {

        HashMap<ArmingOptionEnum, Boolean> armingOptions = new HashMap<>();

        // Step through list of possible arming states.
        for (ArmingStateWithValidArmingOptions armingStateWithValidArmingOptions : armingStateWithValidArmingOptionsList) {

            // Check if the current iteration's arming state is in the list of arming states we're looking for.
            if (armingStateList.contains(armingStateWithValidArmingOptions.getArmingState())) {

                // Set each arming option the following logic:
                //      1. If it is not yet in the map, add it with its selected value.
                //      2. If it is already in the map, it stays selected if either value is selected.
                for (ArmingOptionWithState armingOptionWithState : armingStateWithValidArmingOptions.getArmingOptionsWithState()) {
                    // Defaults from different states are OR-merged. If ARM_STAY lists
                    // SILENT_ARMING as unselected and ARM_AWAY lists it as selected, the box
                    // starts checked. The stored value is never null, so unboxing it later cannot
                    // fail.
                    armingOptions.put(armingOptionWithState.getArmingOptionEnum()
                            , armingOptions.containsKey(armingOptionWithState.getArmingOptionEnum())
                                    ? (armingOptions.get(armingOptionWithState.getArmingOptionEnum())
                                    || armingOptionWithState.isSelected())
                                    : armingOptionWithState.isSelected());
                }
            }
        }
        return armingOptions;
    }

    /**
     * Returns a list of invalid arming state button choices based on the currently checked arming options.
     *
     * @param armingStateWithValidArmingOptionsList   A list of arming states with their valid arming options.
     * @param armingStateWithInvalidArmingOptionsList A list of arming states with their invalid arming option combinations.
     * @param selectedArmingOptions                   The currently checked arming options.
     * @return A list of arming states that should be "disabled".
     */
    public static List<ArmingStateEnum> getInvalidArmingStateChoices(
            List<ArmingStateWithValidArmingOptions> armingStateWithValidArmingOptionsList,
            List<ArmingStateWithInvalidArmingOptions> armingStateWithInvalidArmingOptionsList,
            Set<ArmingOptionEnum> selectedArmingOptions) {

        // Store the list of invalid arming option combinations for quick access.
        Map<ArmingStateEnum, ArmingStateWithInvalidArmingOptions> invalidOptionsForArmingState = new HashMap<>();
        for (ArmingStateWithInvalidArmingOptions armingStateWithInvalidArmingOptions : armingStateWithInvalidArmingOptionsList) {
            // If a state appears more than once, the later entry replaces the earlier one.
            invalidOptionsForArmingState.put(armingStateWithInvalidArmingOptions.getArmingState(), armingStateWithInvalidArmingOptions);
        }

        // Store the list of valid arming option combinations for quick access.
        Map<ArmingStateEnum, ArmingStateWithValidArmingOptions> validOptionsForArmingState = new HashMap<>();
        for (ArmingStateWithValidArmingOptions armingStateWithValidArmingOptions : armingStateWithValidArmingOptionsList) {
            validOptionsForArmingState.put(armingStateWithValidArmingOptions.getArmingState(), armingStateWithValidArmingOptions);
        }

        // If an arming state does not have the currently selected arming option(s) in its list of valid options,
        // or the selection matches one of its invalid combinations, disable that arming state button.
        List<ArmingStateEnum> invalidArmingStates = new ArrayList<>();
        // Only states from the valid list are judged. A state that appears only in the invalid
        // list is never added to the result.
        for (ArmingStateEnum armingState : validOptionsForArmingState.keySet()) {

            Set<ArmingOptionEnum> validArmingOptionCombos = validOptionsForArmingState.get(armingState).getArmingOptions();

            // If the currently selected options are not found in the list of valid options, add it to the list of invalid arming states.
            if (!validArmingOptionCombos.containsAll(selectedArmingOptions)) {
                invalidArmingStates.add(armingState);
            } else {

                // Every arming state present in the valid list is also looked up in the invalid
                // map here.
                Set<InvalidArmingOption> invalidArmingOptionCombos = invalidOptionsForArmingState.get(armingState).getInvalidOptions();

                // If there is an invalidArmingOption that matches all of the currently selected arming options, add the current
                // arming state to the invalid arming state list.
                for (InvalidArmingOption invalidArmingOption : invalidArmingOptionCombos) {
                    // The selection must equal a combination exactly; a superset does not match.
                    // With {SILENT_ARMING, BYPASS} selected, an invalid combination of {BYPASS}
                    // alone does not disable the state.
                    if (selectedArmingOptions.equals(invalidArmingOption.getInvalidOption())) {
                        invalidArmingStates.add(armingState);
                        break;
                    }
                }
            }
        }
        return invalidArmingStates;
    }

    /**
     * Container that tracks the ArmingState that this button selects when clicked.
     */
    public class SecurityCardButton extends CardButton {

        ArmingStateEnum mArmingState;

        public SecurityCardButton(ArmingStateEnum armingState, String titleText, int backgroundColor, int drawableResource) {
            super(titleText, backgroundColor, drawableResource);

            this.mArmingState = armingState;
        }

        /**
         * Returns the ArmingState this SecurityCardButton represents.
         *
         * @return The ArmingState this SecurityCardButton represents.
         */
        public ArmingStateEnum getArmingState() {
            return this.mArmingState;
        }

    }

    /**
     * Container that tracks the ArmingOption that this checkbox selects.
     */
    public class SecurityCardCheckBox extends CardCheckBox {

        ArmingOptionEnum mArmingOption;

        public SecurityCardCheckBox(ArmingOptionEnum armingOption, String titleText, boolean isChecked) {
            super(titleText, isChecked);

            this.mArmingOption = armingOption;
        }

        /**
         * Returns the ArmingOption this SecurityCardCheckBox represents.
         *
         * @return The ArmingOption this SecurityCardCheckBox represents.
         */
        public ArmingOptionEnum getArmingOption() {
            return this.mArmingOption;
        }
    }
}
