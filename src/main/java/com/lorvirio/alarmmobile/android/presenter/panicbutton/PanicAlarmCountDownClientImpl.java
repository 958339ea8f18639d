/*
 * Acts as the request client for a panic countdown, turning its arguments into a start-panic
 * request or an arming command for a list of partitions and queueing them on the inherited request
 * queue. The panic request uses the default listener, while the arming command gets its own
 * SendArmingCommandForPartitionsRequestListener. isUpdateRelevant limits which request classes
 * count as relevant updates.
 */
package com.lorvirio.alarmmobile.android.presenter.panicbutton;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils;
import com.lorvirio.alarmmobile.android.feature.security.webservice.listener.SendArmingCommandForPartitionsRequestListener;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SendArmingCommandForPartitionsRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.SendArmingCommandForPartitionsResponse;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.StartPanicRequest;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

import java.util.ArrayList;
import java.util.HashSet;

public class PanicAlarmCountDownClientImpl extends AlarmClientImpl implements PanicAlarmCountDownClient {

    public PanicAlarmCountDownClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor,
            AlarmClient.AlarmClientListener alarmClientListener) {
        super(alarmApplication, requestProcessor, alarmClientListener);
    }

    @Override
    public void doStartPanicRequest(int customerId, String deviceUid, int partition, int panicClassId, int panicTypeId) {
        StartPanicRequest startPanicRequest = new StartPanicRequest(customerId, deviceUid, partition, panicClassId, panicTypeId);
        // Queued without a dedicated listener, so its result comes through the client listener
        // given to the constructor.
        queueBaseModelRequest(startPanicRequest);
    }

    @Override
    public void doSendArmingCommandForPartitionsRequest(int customerId, ArrayList<Integer> partitions, ArmingStateEnum desiredArmingState) {
        SendArmingCommandForPartitionsRequest request = new SendArmingCommandForPartitionsRequest(customerId, partitions, desiredArmingState);

        // The state to verify against is derived from the desired state with an empty option set,
        // so no arming options influence it.
        ArmingStateEnum verifyState = ArmingUtils.getDesiredStateForStateAndOptions(desiredArmingState, new HashSet<>());

        // The listener receives the request, the application instance, the partitions, the state
        // to verify and the fixed "Dashboard" label.
        BaseModelRequestListener<SendArmingCommandForPartitionsResponse> listener =
                new SendArmingCommandForPartitionsRequestListener(request, AlarmMobile.getApplicationInstance(), partitions, verifyState, "Dashboard");
        queueBaseModelRequest(request, listener);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // Only the StartPanicRequest class name matches. Updates for the arming request, whose
        // class name differs, are reported as not relevant.
        return requestClass.equals(StartPanicRequest.class.getCanonicalName());
    }
}
