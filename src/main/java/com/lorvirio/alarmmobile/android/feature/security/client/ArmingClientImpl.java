/*
 * Turns arming and clear-alarm commands into web service requests for a customer's partitions,
 * queues each one through the inherited queueBaseModelRequest together with a listener built for
 * that request, and then records an analytics event. The analytics call follows the queueing call
 * and does not depend on any result from it. isUpdateRelevant tells the base client which finished
 * requests this client reacts to.
 */
package com.lorvirio.alarmmobile.android.feature.security.client;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils;
import com.lorvirio.alarmmobile.android.feature.security.webservice.listener.ClearAlarmsForPartitionsRequestListener;
import com.lorvirio.alarmmobile.android.feature.security.webservice.listener.SendArmingCommandForPartitionsRequestListener;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.ClearAlarmsForPartitionsRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SecuritySystemListRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SendArmingCommandForPartitionsRequest;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

import java.util.ArrayList;
import java.util.Set;

public class ArmingClientImpl extends AlarmClientImpl implements ArmingClient {

    public ArmingClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClient.AlarmClientListener listener) {
        super(alarmApplication, requestProcessor, listener);
    }

    // ----------------------------------------------------------------------------------------
    // Overridden Methods
    // ----------------------------------------------------------------------------------------

    @Override
    public boolean isUpdateRelevant(String requestName) {
        // Matches by canonical class name, for the security system list request and the arming
        // command request only; a clear-alarm request is not among them. requestName must not be
        // null, as equals is called on it first.
        return requestName.equals(SecuritySystemListRequest.class.getCanonicalName())  ||
                SendArmingCommandForPartitionsRequest.class.getCanonicalName().equals(requestName);
    }

    // ----------------------------------------------------------------------------------------
    // ArmingClient Implementation
    // ----------------------------------------------------------------------------------------

    @Override
    public void sendArmingCommand(int customerId,
                                  ArmingStateEnum desiredState,
                                  Set<ArmingOptionEnum> selectedArmingOptions,
                                  ArrayList<Integer> partitionIds,
                                  String analyticsScreenName) {

        // The request carries the desired state and the option set exactly as given.
        SendArmingCommandForPartitionsRequest request = new SendArmingCommandForPartitionsRequest(
                customerId,
                partitionIds,
                desiredState,
                selectedArmingOptions
        );

        // ArmingUtils combines the desired state and options into one state; this combined value,
        // not the raw state, goes to the listener and to the analytics call below.
        ArmingStateEnum desiredStateForStateAndOptions = ArmingUtils.getDesiredStateForStateAndOptions(desiredState, selectedArmingOptions);

        queueBaseModelRequest(
                request, new SendArmingCommandForPartitionsRequestListener(
                        request,
                        AlarmMobile.getApplicationInstance(),
                        partitionIds,
                        desiredStateForStateAndOptions,
                        analyticsScreenName
                )
        );


        // Runs right after queueing, using the same combined state and the screen name passed in.
        ArmingUtils.flurrySendArmingCommand(desiredStateForStateAndOptions, selectedArmingOptions, analyticsScreenName);
    }

    @Override
    public void sendClearAlarmCommand(int customerId, ArrayList<Integer> partitionIds, String comingFrom) {
        ClearAlarmsForPartitionsRequest request = new ClearAlarmsForPartitionsRequest(customerId,
                        partitionIds
        );

        // The listener gets the same request, the application instance, the partition ids and the
        // source name.
        queueBaseModelRequest(request, new ClearAlarmsForPartitionsRequestListener(request, AlarmMobile.getApplicationInstance(), partitionIds, comingFrom));

        // Logged under the Arming feature with action Clear, tagged by the comingFrom value.
        ADCAnalyticsUtilsActions.feature("Arming", comingFrom, "Clear");
    }
}
