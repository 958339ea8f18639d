/*
 * Declares lookups of uninstalled devices, optionally filtered by model name, and of cameras by
 * MAC address.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

public interface SearchUninstalledDevicesClient extends AlarmClient {
    void sendGetDevicesRequest();

    void sendGetDevicesRequest(String modelName);

    void sendGetCamerasByMacAddress(String macAddress);
}
