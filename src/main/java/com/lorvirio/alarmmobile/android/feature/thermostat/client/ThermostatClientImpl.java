/*
 * Sends a thermostat mode or setpoint command through the request processor and logs an analytics
 * event for each send. The listener attached to the request is chosen by a flag fixed at
 * construction. isUpdateRelevant decides whether an update from a finished request concerns this
 * client by comparing the request's class name with three request classes.
 */
package com.lorvirio.alarmmobile.android.feature.thermostat.client;

import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.SetThermostatModeRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.request.DashboardRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;
import com.lorvirio.alarmmobile.android.webservice.request.ThermostatsListRequest;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

/**
 * Thermostat client: follows the thermostat list (its own request and the dashboard, which both
 * refresh the cached GetThermostatsListResponse) and sends the mode and setpoint commands.
 */
public class ThermostatClientImpl extends AlarmClientImpl implements ThermostatClient
{
    /**
     * True to follow each command through UberPoll once the server accepts it; false only sends
     * it.
     */
    private final boolean mPollCommands;

    public ThermostatClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClientListener listener,
                                boolean pollCommands)
    {
        super(alarmApplication, requestProcessor, listener);
        // The flag is final, so one client either follows every command it sends or none of them;
        // mixing the two needs two clients.
        mPollCommands = pollCommands;
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        // Matching is by canonical name, so a subclass of these requests does not match. A null
        // requestClass gives false, because equals is called on the known names and not on the
        // argument.
        return ThermostatsListRequest.class.getCanonicalName().equals(requestClass)
                || SetThermostatModeRequest.class.getCanonicalName().equals(requestClass)
                || DashboardRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setThermostatModeRequest(SetThermostatModeRequest request, ThermostatStateItem desiredState, int deviceId, String comingFrom)
    {
        if (mPollCommands)
        {
            // This listener is given the device id, desired state and origin so it can follow the
            // command. The plain listener in the else branch gets none of them, so there those
            // arguments only reach the analytics call.
            queueBaseModelRequest(request, new SetThermostatModeRequestListener(request, mAlarmApplication, deviceId, desiredState, comingFrom));
        }
        else
        {
            queueBaseModelRequest(request, new BaseModelRequestListener(request, mAlarmApplication));
        }

        // Runs on every call, in either branch, right after queueing. It records that a command
        // was sent, not how the server answered.
        ADCAnalyticsUtilsActions.feature("Thermostats", comingFrom, "Set Thermostat Mode");
    }
}
