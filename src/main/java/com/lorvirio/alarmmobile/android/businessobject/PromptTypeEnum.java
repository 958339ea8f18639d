package com.lorvirio.alarmmobile.android.businessobject;

/**
 * How the app asks the user to rate it. The dashboard reply carries the value as a plain int
 * (GetDashboardResponse.shouldPromptToRateApp), and the review reply sends it back, so these are
 * int constants rather than enum constants.
 */
public final class PromptTypeEnum
{
    /**
     * No prompt: the review card stays hidden.
     */
    public static final int NONE = 0;

    /**
     * The review card on the dashboard.
     */
    public static final int CARD = 1;

    private PromptTypeEnum()
    {
    }
}
