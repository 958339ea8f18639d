package com.lorvirio.alarmmobile.android.feature.security.businessobject;

/**
 * Arming state of a partition. The value is the number the service sends ("as") and accepts
 * ("ArmingState").
 */
public enum ArmingStateEnum {
    UNKNOWN(0),
    DISARM(1),
    ARM_STAY(2),
    ARM_AWAY(3),
    ARM_NIGHT(4);

    private final int value;

    ArmingStateEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Values with no matching constant fall back to UNKNOWN, so this never returns null.
     */
    public static ArmingStateEnum fromInt(int value) {
        for (ArmingStateEnum state : values()) {
            if (state.getValue() == value) {
                return state;
            }
        }

        return UNKNOWN;
    }
}
