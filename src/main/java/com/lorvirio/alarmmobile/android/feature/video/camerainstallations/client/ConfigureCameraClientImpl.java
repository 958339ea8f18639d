/*
 * Builds and queues the two requests declared by ConfigureCameraClient, each scoped to the
 * customer currently selected in mAlarmApplication, and claims updates only for those two request
 * types.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.request.GetAllUninstalledDevicesInCurrentNetworkRequest;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.request.GetCameraInstallationProgressRequest;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class ConfigureCameraClientImpl extends AlarmClientImpl implements ConfigureCameraClient {

    public ConfigureCameraClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClient.AlarmClientListener alarmClientListener) {
        super(alarmApplication, requestProcessor, alarmClientListener);
    }

    @Override
    public void sendGetInstallationProgressRequest(String deviceId) {
        // The customer id is read at send time, so a customer switch between calls changes which
        // account the next request targets.
        queueBaseModelRequest(new GetCameraInstallationProgressRequest(mAlarmApplication.getSelectedCustomerId(), deviceId));
    }

    @Override
    public void sendGetAllUninstalledDevicesInCurrentNetworkRequest() {
        queueBaseModelRequest(new GetAllUninstalledDevicesInCurrentNetworkRequest(mAlarmApplication.getSelectedCustomerId()));
    }

    /**
     * Matches by canonical class name; a null requestClass gives false, since equals is called on
     * the constant side.
     */
    @Override
    public boolean isUpdateRelevant(String requestClass) {
        return GetCameraInstallationProgressRequest.class.getCanonicalName().equals(requestClass) ||
               GetAllUninstalledDevicesInCurrentNetworkRequest.class.getCanonicalName().equals(requestClass);
    }
}
