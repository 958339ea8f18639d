/*
 * Maps the daily summary activity levels to the integer codes 0, 1 and 2, and back again.
 */
package com.lorvirio.alarmmobile.android.feature.dailysummary.webservice.response;

public enum DailySummaryActivityLevelEnum {

    ACTIVITY_LOW(0),
    ACTIVITY_MEDIUM(1),
    ACTIVITY_HIGH(2);

    private final int mValue;

    DailySummaryActivityLevelEnum(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Scans every constant for a matching code. Any code outside 0 to 2, such as 5 or -1, falls
     * back to ACTIVITY_LOW instead of failing.
     */
    public static DailySummaryActivityLevelEnum valueOf(int activityLevel) {
        for (DailySummaryActivityLevelEnum dsale : DailySummaryActivityLevelEnum.values()) {
            if (dsale.getValue() == activityLevel) {
                return dsale;
            }
        }
        return ACTIVITY_LOW;
    }

}
