/*
 * Turns each lookup call into a request for the customer currently selected in mAlarmApplication
 * and queues it, then accepts updates only for the two request classes those calls create. Both
 * sendGetDevicesRequest overloads build the same request class, so isUpdateRelevant cannot tell
 * their responses apart.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.request.GetAllUninstalledDevicesInCurrentNetworkRequest;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.request.GetCamerasByMacAddressRequest;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class SearchUninstalledDevicesClientImpl extends AlarmClientImpl implements SearchUninstalledDevicesClient {

    public SearchUninstalledDevicesClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClient.AlarmClientListener alarmClientListener) {
        super(alarmApplication, requestProcessor, alarmClientListener);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // A null requestClass yields false because equals is called on the constant class name.
        return GetAllUninstalledDevicesInCurrentNetworkRequest.class.getCanonicalName().equals(requestClass) ||
               GetCamerasByMacAddressRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public void sendGetDevicesRequest() {
        queueBaseModelRequest(new GetAllUninstalledDevicesInCurrentNetworkRequest(mAlarmApplication.getSelectedCustomerId()));
    }

    @Override
    public void sendGetDevicesRequest(String modelName) {
        // Same request class as the no-argument overload, with modelName passed as an extra
        // constructor argument.
        queueBaseModelRequest(new GetAllUninstalledDevicesInCurrentNetworkRequest(mAlarmApplication.getSelectedCustomerId(), modelName));
    }

    @Override
    public void sendGetCamerasByMacAddress(String macAddress) {
        // The MAC address is passed through as given, with no formatting here.
        queueBaseModelRequest(new GetCamerasByMacAddressRequest(mAlarmApplication.getSelectedCustomerId(), macAddress));
    }
}
