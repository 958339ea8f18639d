/*
 * Associates each arming option with a fixed integer code and converts codes back to options.
 */
package com.lorvirio.alarmmobile.android.feature.security.businessobject;

public enum ArmingOptionEnum {
    BYPASS(0),
    NO_ENTRY_DELAY(1),
    SILENT_ARMING(2),
    NIGHT_ARMING(3),
    SELECTIVELY_BYPASS_SENSORS(4);

    private final int value;

    ArmingOptionEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ArmingOptionEnum fromInt(int value) {
        for (ArmingOptionEnum aoe : values()) {
            if (aoe.getValue() == value) {
                return aoe;
            }
        }

        // Unmatched codes, such as 7, also map to BYPASS, the same as code 0.
        return BYPASS;
    }
}
