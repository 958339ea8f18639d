/*
 * Maps each native bridge feature to an integer code and two flags. The flags say whether the
 * feature needs non-null data and whether it is advertised as supported. fromInt turns an incoming
 * code back into a constant.
 */
package com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge;

public enum NativeBridgeFeatureEnum
{
    NO_ACTION(0, false, false),
    INITIALIZE(1, true, true),
    SET_TITLE(2, true, true),
    SET_TOOLBAR_BUTTONS(3, true, true),
    SHOW_CONFIRMATION_DIALOG(4, true, true),
    GO_BACK(5, false, true),
    HANDLE_APPLICATION_ERROR(6, false, true),
    REFRESH_WEBVIEW(7, false, true),
    RELOAD_ASSOCIATED_SYSTEMS(8, false, false);

    /**
     * Code matched by fromInt and listed by the supported-features JSON.
     */
    private final int mValue;

    private final boolean mRequiresNonNullData;

    private final boolean mIsSupported;

    NativeBridgeFeatureEnum(int value, boolean requiresNonNullData, boolean isSupported)
    {
        mValue = value;
        mRequiresNonNullData = requiresNonNullData;
        mIsSupported = isSupported;
    }

    public int getValue()
    {
        return mValue;
    }

    public boolean doesRequiresNonNullData()
    {
        return mRequiresNonNullData;
    }

    public boolean isSupported()
    {
        return mIsSupported;
    }

    /**
     * Scans values() in order and falls back to NO_ACTION when no constant matches, so 5 gives
     * GO_BACK and 9 gives NO_ACTION.
     */
    public static NativeBridgeFeatureEnum fromInt(int value)
    {
        NativeBridgeFeatureEnum result = NO_ACTION;
        for (NativeBridgeFeatureEnum nbfe : values()) {
            if (nbfe.getValue() == value) {
                result = nbfe;
                break;
            }
        }

        return result;
    }
}
