/*
 * Camera types keyed by integer id, with a lookup that falls back to ADC.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject;

public enum CameraTypeEnum {
    ADC(0),
    PANASONIC(1),
    SKYBELL(2),
    LG(3),
    HIKVISION(4),
    LITEON(5),
    SAMSUNG(6),
    SERCOMM(7);

    private final int value;

    CameraTypeEnum(final int newValue) {
        value = newValue;
    }

    public int getValue() {
        return value;
    }

    public static CameraTypeEnum fromTypeId(int modeId) {
        for (CameraTypeEnum cme : CameraTypeEnum.values()) {
            if (cme.getValue() == modeId) {
                return cme;
            }
        }

        // Any unmatched id, such as 12 or -1, returns ADC instead of null, so
        // CameraModel.setCameraType never stores null.
        return ADC;
    }
}
