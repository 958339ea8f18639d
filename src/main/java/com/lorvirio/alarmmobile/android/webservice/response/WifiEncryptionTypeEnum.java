package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * The security of a Wi-Fi network, as the service numbers it ("ect").
 */
public enum WifiEncryptionTypeEnum
{
    NONE(0),
    WEP(1),
    WPA(2),
    WPA2(3);

    private final int mValue;

    WifiEncryptionTypeEnum(int value)
    {
        mValue = value;
    }

    public int getValue()
    {
        return mValue;
    }

    /**
     * Values with no match give NONE.
     */
    public static WifiEncryptionTypeEnum fromInt(int value)
    {
        for (WifiEncryptionTypeEnum type : values())
        {
            if (type.mValue == value)
            {
                return type;
            }
        }
        return NONE;
    }
}
