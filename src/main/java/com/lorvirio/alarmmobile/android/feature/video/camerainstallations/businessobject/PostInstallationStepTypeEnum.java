/*
 * Kinds of step that can follow a camera install, each keyed by an integer id, with Unknown as the
 * fallback.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject;

public enum PostInstallationStepTypeEnum {
    Unknown(-1),
    WebView(0),
    CallOut(1),
    Analytics(2),
    SetupWifi(3),
    PeekIn(4);

    private final int value;

    PostInstallationStepTypeEnum(final int newValue) {
        value = newValue;
    }

    public int getValue() {
        return value;
    }

    public static PostInstallationStepTypeEnum fromPostInstallationStepId(int postInstallationStepId) {
        for (PostInstallationStepTypeEnum pistep : PostInstallationStepTypeEnum.values()) {
            if (pistep.getValue() == postInstallationStepId) {
                return pistep;
            }
        }

        // Unmatched ids, such as 7, end here; id -1 also maps to Unknown because it is Unknown's
        // own value.
        return Unknown;
    }
}
