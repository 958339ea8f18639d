package com.lorvirio.alarmmobile.android.feature.thermostat.client;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;

/**
 * Sends the thermostat commands of a thermostat's card page or home view dialog.
 */
public interface ThermostatClient extends AlarmClient
{
    /**
     * Sends the command; once the server accepts it the thermostat is polled until UberPoll
     * reports it.
     *
     * @param desiredState the mode and setpoints the command asks for, shown while it is polled
     * @param comingFrom   where the command was sent from (for analytics and the polling extras)
     */
    void setThermostatModeRequest(SetThermostatModeRequest request, ThermostatStateItem desiredState, int deviceId, String comingFrom);
}
