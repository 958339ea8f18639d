package com.lorvirio.alarmmobile.android.feature.locks.client;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

/**
 * Sends the lock commands of the home view's lock dialog.
 */
public interface LockClient extends AlarmClient {

    /**
     * Locks or unlocks one lock; the lock is then polled until UberPoll reports it.
     *
     * @param desiredState 2 locks, 3 unlocks (or unlatches)
     */
    void updateLockUnlockState(int desiredState, int customerId, int deviceId);
}
