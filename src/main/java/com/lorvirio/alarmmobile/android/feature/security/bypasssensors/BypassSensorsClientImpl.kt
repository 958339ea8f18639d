/*
 * Sends arming and sensor-bypass commands for a customer by building a request and queueing it,
 * with its own listener, through queueBaseModelRequest from AlarmClientImpl. Sensors to bypass and
 * unbypass arrive twice: as strings that go into the request, and as id lists that only the
 * listener receives. isUpdateRelevant decides which finished request classes count as updates for
 * this client.
 */
package com.lorvirio.alarmmobile.android.feature.security.bypasssensors

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils
import com.lorvirio.alarmmobile.android.feature.security.webservice.listener.BypassSensorsRequestListener
import com.lorvirio.alarmmobile.android.feature.security.webservice.listener.SendArmingCommandForPartitionsRequestListener
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.BypassSensorsRequest
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SecuritySystemListRequest
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SendArmingCommandForPartitionsRequest
import com.lorvirio.alarmmobile.android.presenter.AlarmClient
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor

class BypassSensorsClientImpl(
    application: AlarmApplication,
    requestProcessor: IRequestProcessor,
    listener: AlarmClient.AlarmClientListener
) : AlarmClientImpl(application, requestProcessor, listener), BypassSensorsClient {

    /**
     * The request gets the raw desiredState and options, but the listener gets the state that
     * ArmingUtils.getDesiredStateForStateAndOptions computes from both, along with the partition
     * ids and the sensor id lists.
     */
    override fun doSendArmingCommand(
        customerId: Int,
        desiredState: ArmingStateEnum,
        selectedArmingOptions: Set<ArmingOptionEnum>,
        partitionIds: ArrayList<Int>,
        sensorsToBypass: String,
        sensorsToUnbypass: String,
        sensorsIdsToBypass: ArrayList<Int>,
        sensorsIdsToUnbypass: ArrayList<Int>) {

        val request = SendArmingCommandForPartitionsRequest(
            customerId,
            partitionIds,
            desiredState,
            selectedArmingOptions,
            sensorsToBypass,
            sensorsToUnbypass)

        queueBaseModelRequest(request,
                SendArmingCommandForPartitionsRequestListener(
                    request,
                    mAlarmApplication,
                    partitionIds,
                    ArmingUtils.getDesiredStateForStateAndOptions(desiredState, selectedArmingOptions),
                    sensorsIdsToBypass,
                    sensorsIdsToUnbypass,
                    "Feature Screen"
                )
        )
    }

    /**
     * This follows the same split as the arming command but has no partitions or arming state, so
     * only the sensor strings reach the request.
     */
    override fun doSendBypassSensorsRequest(
        customerId: Int,
        sensorsToBypass: String,
        sensorsToUnbypass: String,
        sensorsIdsToBypass: ArrayList<Int>,
        sensorsIdsToUnbypass: ArrayList<Int>) {

        val request = BypassSensorsRequest(customerId, sensorsToBypass, sensorsToUnbypass)

        queueBaseModelRequest(request,
                BypassSensorsRequestListener(
                    request,
                    mAlarmApplication,
                    sensorsIdsToBypass,
                    sensorsIdsToUnbypass)
        )
    }

    /**
     * Matches by canonical class name, so only SecuritySystemListRequest and BypassSensorsRequest
     * count. A null name matches neither and gives false, and
     * SendArmingCommandForPartitionsRequest is not in the list.
     */
    override fun isUpdateRelevant(requestClass: String?): Boolean =
        requestClass == SecuritySystemListRequest::class.java.canonicalName
        || requestClass == BypassSensorsRequest::class.java.canonicalName
}
