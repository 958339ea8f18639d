package com.lorvirio.alarmmobile.android.feature.security.util;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.InvalidArmingOption;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Static helpers for arming commands: option (de)serialisation, the state an arming command ends
 * in, which commands and option combinations are allowed, and the analytics event of a command.
 */
public final class ArmingUtils {

    /**
     * Panel type ("pt") of panels that switch directly between armed states (for example from
     * armed stay to armed away). Every other panel must be disarmed before it is armed again.
     */
    public static final int PANEL_TYPE_ARMED_STATE_CHANGE_ALLOWED = 1;

    private ArmingUtils() {
    }

    /**
     * @return the option values as a comma separated list in ascending order ("0,2"); empty for a
     * null or empty set
     */
    public static String serializeArmingOptionsToString(Set<ArmingOptionEnum> armingOptions) {
        List<Integer> values = new ArrayList<>();
        for (int value : serializeArmingOptionsToIntArray(armingOptions)) {
            values.add(value);
        }
        return StringUtils.buildIntegerList(values);
    }

    /**
     * @return the option values in ascending order; empty for a null set
     */
    public static int[] serializeArmingOptionsToIntArray(Set<ArmingOptionEnum> armingOptions) {
        if (armingOptions == null) {
            return new int[0];
        }

        List<Integer> values = new ArrayList<>();
        for (ArmingOptionEnum option : armingOptions) {
            if (option != null) {
                values.add(option.getValue());
            }
        }
        Collections.sort(values);

        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    /**
     * Reverse of {@link #serializeArmingOptionsToIntArray(Set)}. The result is always a modifiable
     * HashSet, empty for a null array.
     */
    public static Set<ArmingOptionEnum> deserializeArmingOptionsFromIntArray(int[] armingOptions) {
        Set<ArmingOptionEnum> result = new HashSet<>();
        if (armingOptions != null) {
            for (int value : armingOptions) {
                result.add(ArmingOptionEnum.fromInt(value));
            }
        }
        return result;
    }

    /**
     * The state a partition ends in when the command is sent with the options: arm stay with
     * night arming arms the partition in night mode; every other combination keeps the state.
     */
    public static ArmingStateEnum getDesiredStateForStateAndOptions(ArmingStateEnum desiredState, Set<ArmingOptionEnum> armingOptions) {
        if (desiredState == ArmingStateEnum.ARM_STAY && armingOptions != null && armingOptions.contains(ArmingOptionEnum.NIGHT_ARMING)) {
            return ArmingStateEnum.ARM_NIGHT;
        }
        return desiredState;
    }

    /**
     * Whether a single partition in the current state can be sent the desired state. Disarming is
     * always possible. Arming is possible from the disarmed state; from another armed state only
     * on panels of type {@link #PANEL_TYPE_ARMED_STATE_CHANGE_ALLOWED}. An unknown state cannot be
     * armed from or to.
     */
    public static boolean desiredArmingStateIsValidForSinglePartition(int panelType, ArmingStateEnum desiredState, ArmingStateEnum currentState) {
        if (desiredState == ArmingStateEnum.DISARM) {
            return true;
        }
        if (desiredState == null || desiredState == ArmingStateEnum.UNKNOWN
                || currentState == null || currentState == ArmingStateEnum.UNKNOWN) {
            return false;
        }
        if (currentState == ArmingStateEnum.DISARM) {
            return true;
        }
        return panelType == PANEL_TYPE_ARMED_STATE_CHANGE_ALLOWED && desiredState != currentState;
    }

    /**
     * A selection is valid unless it equals one of the invalid combinations exactly (a superset
     * of a combination is not matched, as in CardSecurityOverlayAdapter). A null argument counts
     * as valid.
     */
    public static boolean isValidOption(Set<InvalidArmingOption> invalidOptions, Set<ArmingOptionEnum> selectedOptions) {
        if (invalidOptions == null || selectedOptions == null) {
            return true;
        }
        for (InvalidArmingOption invalidOption : invalidOptions) {
            if (selectedOptions.equals(invalidOption.getInvalidOption())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the candidate option may be checked next to the current selection. An option that is
     * already selected stays available, so it can always be unchecked.
     */
    public static boolean isValidOption(Set<InvalidArmingOption> invalidOptions, Set<ArmingOptionEnum> selectedOptions, ArmingOptionEnum candidate) {
        Set<ArmingOptionEnum> options = new HashSet<>();
        if (selectedOptions != null) {
            if (selectedOptions.contains(candidate)) {
                return true;
            }
            options.addAll(selectedOptions);
        }
        options.add(candidate);
        return isValidOption(invalidOptions, options);
    }

    /**
     * Logs the analytics event of an arming command: the event names the resulting state
     * ("Disarm", "Arm Stay", "Arm Away", "Arm Night") and, for arm commands, one True/False
     * parameter per arming option.
     *
     * @param location where the command was sent from, e.g. "Dashboard" or "Feature Screen"
     */
    public static void flurrySendArmingCommand(ArmingStateEnum armingState, Set<ArmingOptionEnum> armingOptions, String location) {
        HashMap<String, String> parameters = new HashMap<>();
        if (armingState != ArmingStateEnum.DISARM) {
            for (ArmingOptionEnum option : ArmingOptionEnum.values()) {
                boolean selected = armingOptions != null && armingOptions.contains(option);
                parameters.put(getArmingOptionAnalyticsName(option), ADCAnalyticsUtilsActions.trueFalseString(selected));
            }
        }
        ADCAnalyticsUtilsActions.feature("Arming", location, getArmingStateAnalyticsName(armingState), parameters);
    }

    private static String getArmingStateAnalyticsName(ArmingStateEnum armingState) {
        if (armingState == null) {
            return "Arm";
        }
        switch (armingState) {
            case DISARM:
                return "Disarm";
            case ARM_STAY:
                return "Arm Stay";
            case ARM_AWAY:
                return "Arm Away";
            case ARM_NIGHT:
                return "Arm Night";
            default:
                return "Arm";
        }
    }

    private static String getArmingOptionAnalyticsName(ArmingOptionEnum option) {
        switch (option) {
            case BYPASS:
                return "Bypass";
            case NO_ENTRY_DELAY:
                return "No Entry Delay";
            case SILENT_ARMING:
                return "Silent Arming";
            case NIGHT_ARMING:
                return "Night Arming";
            default:
                return "Selectively Bypass Sensors";
        }
    }
}
