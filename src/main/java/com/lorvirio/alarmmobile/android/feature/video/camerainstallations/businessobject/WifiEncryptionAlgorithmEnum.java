/*
 * Maps integer wifi encryption algorithm ids to constants, with unknown ids falling back to NONE.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject;

public enum WifiEncryptionAlgorithmEnum
{
    NONE(0),
    TKIP(1),
    AES(2),
    OPEN(3),
    SHARED(4),
    AMBIGUOUS_OPEN_SHARED(5),
    CCMP(6),
    TKIP_CCMP(7),
    WEP(8),
    TKIP_AES(9);

    private final int value;

    WifiEncryptionAlgorithmEnum(int newValue)
    {
        value = newValue;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * 9 returns TKIP_AES. An unknown id such as 12 returns NONE, which a caller cannot tell apart
     * from an actual 0.
     */
    public static WifiEncryptionAlgorithmEnum fromInt(int typeId)
    {
        for (WifiEncryptionAlgorithmEnum weae : values())
        {
            if (weae.getValue() == typeId)
            {
                return weae;
            }
        }

        return NONE; // Default
    }
}
