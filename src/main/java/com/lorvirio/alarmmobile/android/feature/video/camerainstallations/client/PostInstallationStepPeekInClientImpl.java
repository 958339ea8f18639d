/*
 * Client for the peek-in post-installation step, built the same way as the call-out client: it
 * passes its dependencies to AlarmClientImpl, adds no request methods of its own, and answers
 * false to isUpdateRelevant for every request class name, including null.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class PostInstallationStepPeekInClientImpl extends AlarmClientImpl implements PostInstallationStepPeekInClient {
    public PostInstallationStepPeekInClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClient.AlarmClientListener alarmClientListener) {
        super(alarmApplication, requestProcessor, alarmClientListener);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // This client sends no requests, so no update is relevant.
        return false;
    }
}
