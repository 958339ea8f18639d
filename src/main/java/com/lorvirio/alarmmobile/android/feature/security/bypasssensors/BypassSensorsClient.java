package com.lorvirio.alarmmobile.android.feature.security.bypasssensors;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

import java.util.ArrayList;
import java.util.Set;

/**
 * Sends the bypass screen's commands. The sensor strings are "partitionId:sensorId,sensorId;"
 * lists; the id lists are polled until the commands complete.
 */
public interface BypassSensorsClient extends AlarmClient {

    void doSendArmingCommand(int customerId, ArmingStateEnum desiredState, Set<ArmingOptionEnum> selectedArmingOptions, ArrayList<Integer> partitionIds,
                             String sensorsToBypass, String sensorsToUnbypass, ArrayList<Integer> sensorsIdsToBypass, ArrayList<Integer> sensorsIdsToUnbypass);

    void doSendBypassSensorsRequest(int customerId, String sensorsToBypass, String sensorsToUnbypass, ArrayList<Integer> sensorsIdsToBypass, ArrayList<Integer> sensorsIdsToUnbypass);
}
