package com.lorvirio.alarmmobile.android.feature.garage.client;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

/**
 * Sends the garage door commands of the home view's garage dialog.
 */
public interface GarageClient extends AlarmClient {

    /**
     * Opens or closes one garage door; the door is then polled until UberPoll reports it.
     *
     * @param desiredState         3 opens, 2 closes
     * @param addToPendingCommands true to have the server report the command through UberPoll
     */
    void openCloseSingleGarageDoor(int desiredState, int customerId, int deviceId, boolean addToPendingCommands);
}
