/*
 * Declares the two requests the panic countdown's client can send: starting a panic and arming
 * partitions.
 */
package com.lorvirio.alarmmobile.android.presenter.panicbutton;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

import java.util.ArrayList;

/**
 * Sends what the panic countdown ends with.
 */
public interface PanicAlarmCountDownClient extends AlarmClient {

    /**
     * The countdown presenter fills partition and both panic ids from its constructor's arguments.
     */
    void doStartPanicRequest(int customerId, String deviceUid, int partition, int panicClassId, int panicTypeId);

    void doSendArmingCommandForPartitionsRequest(int customerId, ArrayList<Integer> partitions, ArmingStateEnum desiredArmingState);
}
