package com.lorvirio.alarmmobile.android.feature.trouble.businessobject;

/**
 * The kind of trouble a device reports. The value is the code the service sends.
 */
public enum TroubleConditionTypeEnum {

    UNKNOWN(0),

    CAMERA_NOT_COMMUNICATING(1);

    private final int mValue;

    TroubleConditionTypeEnum(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * @return the type with this code, or UNKNOWN
     */
    public static TroubleConditionTypeEnum fromInt(int value) {
        for (TroubleConditionTypeEnum type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
