/*
 * Sends a lock or unlock command for one lock on behalf of the home view. It marks lock list
 * replies and lock command replies as relevant to its listener. Each command is queued with a
 * LockUnlockLocksRequestListener built for the same ids and state, then logged to analytics.
 */
package com.lorvirio.alarmmobile.android.feature.locks.client;

import com.lorvirio.alarmmobile.android.feature.locks.webservice.listener.LockUnlockLocksRequestListener;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.request.LockUnlockLocksRequest;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.request.LocksListRequest;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

import java.util.ArrayList;

/**
 * Lock client of the home view: follows the lock list and the lock/unlock commands.
 */
public class LockClientImpl extends AlarmClientImpl implements LockClient {

    public LockClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClientListener listener) {
        super(alarmApplication, requestProcessor, listener);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        return LocksListRequest.class.getCanonicalName().equals(requestClass)
                || LockUnlockLocksRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public void updateLockUnlockState(int desiredState, int customerId, int deviceId) {
        // The request takes a list of ids, so the single device goes into a one-element list,
        // which the listener is given as well.
        ArrayList<Integer> lockIds = new ArrayList<>();
        lockIds.add(deviceId);

        LockUnlockLocksRequest request = new LockUnlockLocksRequest(customerId, lockIds, desiredState, true);
        queueBaseModelRequest(request, new LockUnlockLocksRequestListener(request, mAlarmApplication, lockIds, desiredState, "Home View"));

        // desiredState 2 logs Lock, and any other value, such as 3, logs Unlock.
        ADCAnalyticsUtilsActions.feature("Locks", "Home View", desiredState == 2 ? "Lock" : "Unlock");
    }
}
