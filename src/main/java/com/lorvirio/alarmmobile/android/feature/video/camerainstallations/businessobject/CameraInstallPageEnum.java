/*
 * Numbered pages of the camera install flow, with a check that separates flow pages from
 * network-setup pages.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject;

public enum CameraInstallPageEnum {
    NONE(0),
    LOADING_PAGE(1),
    LOOKING_FOR_NETWORKS_PAGE(2),
    SELECT_WIFI_PAGE(3),
    SETUP_NETWORK_PAGE(4);

    private final int value;

    CameraInstallPageEnum(final int newValue) {
        value = newValue;
    }

    public int getValue() {
        return value;
    }

    public boolean isFlowPage() {
        // NONE, LOADING_PAGE and LOOKING_FOR_NETWORKS_PAGE return true, while SELECT_WIFI_PAGE and
        // SETUP_NETWORK_PAGE return false.
        return value != SELECT_WIFI_PAGE.getValue() && value != SETUP_NETWORK_PAGE.getValue();
    }
}
