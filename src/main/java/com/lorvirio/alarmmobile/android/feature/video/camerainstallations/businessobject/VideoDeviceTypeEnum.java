/*
 * Maps integer video device type ids to constants, and any unknown id falls back to ADC_CAMERA.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject;

public enum VideoDeviceTypeEnum
{
    ADC_CAMERA(0),
    DOORBELL(1),
    SVR(2);

    private final int value;

    VideoDeviceTypeEnum(int newValue)
    {
        value = newValue;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Linear search over the constants; 2 returns SVR, while 7 returns ADC_CAMERA, the same result
     * as an actual 0.
     */
    public static VideoDeviceTypeEnum fromVideoDeviceTypeId(int videoDeviceTypeId)
    {
        for (VideoDeviceTypeEnum vdte : values())
        {
            if (vdte.getValue() == videoDeviceTypeId)
            {
                return vdte;
            }
        }

        return ADC_CAMERA; // Default
    }
}
