package com.lorvirio.alarmmobile.android.businessobject;

/**
 * A group of panel settings, by the id the panel settings screen asks the service for
 * (PanelSettingsFragment.newGroupInstance).
 */
public enum MobileSettingCategoryEnum
{
    /**
     * The settings offered from a feature screen, such as the security screen's settings button.
     */
    FEATURE_SCREEN(1);

    private final int mValue;

    MobileSettingCategoryEnum(int value)
    {
        mValue = value;
    }

    public int getValue()
    {
        return mValue;
    }
}
