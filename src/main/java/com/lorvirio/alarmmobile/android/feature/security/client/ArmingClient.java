/*
 * Declares the two commands a security screen can send for a customer's partitions: clearing
 * alarms, and moving to a desired arming state with a set of chosen arming options, each tagged
 * with a screen or source name for analytics.
 */
package com.lorvirio.alarmmobile.android.feature.security.client;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

import java.util.ArrayList;
import java.util.Set;

public interface ArmingClient extends AlarmClient {
    void sendClearAlarmCommand(int customerId, ArrayList<Integer> partitionIds, String comingFrom);
    void sendArmingCommand(int customerId,
                           ArmingStateEnum desiredState,
                           Set<ArmingOptionEnum> selectedArmingOptions,
                           ArrayList<Integer> partitionIds,
                           String analyticsScreenName);
}
