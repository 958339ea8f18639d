/*
 * Queues one installation-info request per call from caller-supplied values and reports only that
 * request type's updates as relevant; unlike the other clients here, it takes the customer id as
 * an argument instead of reading the selected customer.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.request.GetCameraInstallationInfoRequest;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class NameCameraClientImpl extends AlarmClientImpl implements NameCameraClient {

    public NameCameraClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor,
                                AlarmClient.AlarmClientListener alarmClientListener) {
        super(alarmApplication, requestProcessor, alarmClientListener);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // equals is called on requestClass itself, so a null argument throws NullPointerException
        // rather than returning false.
        return requestClass.equals(GetCameraInstallationInfoRequest.class.getCanonicalName());
    }

    @Override
    public void doSendGetCameraInstallationInfo(int customerId, String macAddress, int networkSecurityId, String networkSsid, boolean pointToStagingUrl) {
        // All five arguments go into the request unchanged.
        queueBaseModelRequest(new GetCameraInstallationInfoRequest(customerId, macAddress, networkSecurityId, networkSsid, pointToStagingUrl));
    }
}
