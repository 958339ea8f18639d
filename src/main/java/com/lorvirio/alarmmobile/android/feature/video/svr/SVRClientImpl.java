/*
 * Builds the SVR screen's camera list request and sends it through the queue inherited from
 * AlarmClientImpl. getCameraList adds the FROM_SVR extra to the request. isUpdateRelevant lets
 * through only updates for that one request class.
 */
package com.lorvirio.alarmmobile.android.feature.video.svr;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.CameraListRequest;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

/**
 * Sends the SVR playback screen's camera list request, marked FROM_SVR so that the presenter
 * tells its replies from those other screens asked for.
 */
public class SVRClientImpl extends AlarmClientImpl implements SVRClient
{
    public SVRClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClientListener listener)
    {
        super(alarmApplication, requestProcessor, listener);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        // The match is by canonical class name, so updates for every other request class count as
        // irrelevant to this client.
        return CameraListRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public void getCameraList(boolean mayViewRecordings)
    {
        // Without the permission nothing is queued, so no camera list reply comes back at all.
        if (mayViewRecordings)
        {
            Bundle extras = new Bundle();
            extras.putBoolean("FROM_SVR", true);
            // The customer id is read at call time, so the request follows whichever customer is
            // selected then.
            queueBaseModelRequest(new CameraListRequest(mAlarmApplication.getSelectedCustomerId()), extras);
        }
    }
}
