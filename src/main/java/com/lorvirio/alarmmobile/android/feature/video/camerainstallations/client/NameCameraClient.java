/*
 * Declares the single call that asks for a camera's installation info, given network and customer
 * details.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

public interface NameCameraClient extends AlarmClient {
    void doSendGetCameraInstallationInfo(int customerId, String macAddress, int networkSecurityId, String networkSsid, boolean pointToStagingUrl);
}
