/*
 * Camera install modes keyed by integer id, with a lookup that defaults to AP_MODE and a check for
 * wireless modes.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject;

public enum InstallationModeEnum {
    AP_MODE(0),
    BLE_MODE(1),
    VPN_MODE(2);

    private final int value;

    InstallationModeEnum(final int newValue) {
        value = newValue;
    }

    public int getValue() {
        return value;
    }

    public static InstallationModeEnum fromModeId(int modeId) {
        for (InstallationModeEnum ime : InstallationModeEnum.values()) {
            if (ime.getValue() == modeId) {
                return ime;
            }
        }

        // Unmatched ids, such as 5, give AP_MODE instead of null.
        return AP_MODE;
    }

    public static boolean isWireless(InstallationModeEnum installationModeEnum) {
        // AP_MODE and BLE_MODE return true and VPN_MODE returns false; a null argument also
        // returns true.
        return installationModeEnum != InstallationModeEnum.VPN_MODE;
    }
}
