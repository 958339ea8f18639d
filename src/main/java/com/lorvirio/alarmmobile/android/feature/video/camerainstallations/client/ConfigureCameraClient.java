/*
 * Declares the calls a camera-configuration screen makes: installation progress for one device,
 * and uninstalled devices in the network.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

public interface ConfigureCameraClient extends AlarmClient {
    void sendGetInstallationProgressRequest(String deviceId);

    void sendGetAllUninstalledDevicesInCurrentNetworkRequest();
}
