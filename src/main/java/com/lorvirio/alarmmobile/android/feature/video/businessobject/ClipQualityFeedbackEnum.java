/*
 * Three clip quality feedback states, each with a fixed integer: NONE 0, GOOD 1, BAD 2.
 */
package com.lorvirio.alarmmobile.android.feature.video.businessobject;

public enum ClipQualityFeedbackEnum {

    NONE(0),
    GOOD(1),
    BAD(2);

    private final int mValue;

    ClipQualityFeedbackEnum(int mValue) {
        this.mValue = mValue;
    }

    public int getValue() {
        return mValue;
    }
}
