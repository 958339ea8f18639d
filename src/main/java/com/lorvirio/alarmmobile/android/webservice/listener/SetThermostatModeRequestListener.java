/*
 * Carries the thermostat id, desired state and caller tag given at construction into the
 * application's polling manager; polling starts only from notifyTokenValid.
 */
package com.lorvirio.alarmmobile.android.webservice.listener;

import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;
import com.lorvirio.alarmmobile.android.webservice.response.SetThermostatModeResponse;

/**
 * Once the server accepts a thermostat command, the thermostat is polled with the state the
 * command asks for, which the screens show meanwhile.
 */
public class SetThermostatModeRequestListener extends BaseModelRequestListener<SetThermostatModeResponse>
{
    private final int mThermostatId;

    private final ThermostatStateItem mDesiredState;

    private final String mComingFrom;

    public SetThermostatModeRequestListener(SetThermostatModeRequest request, AlarmApplication application, int thermostatId,
                                            ThermostatStateItem desiredState, String comingFrom)
    {
        super(request, application);
        mThermostatId = thermostatId;
        mDesiredState = desiredState;
        mComingFrom = comingFrom;
    }

    @Override
    protected void notifyTokenValid(SetThermostatModeResponse response)
    {
        super.notifyTokenValid(response);
        // super runs first, so the base listener finishes with the reply before polling starts;
        // the customer id is read from the base listener and the other values are passed on
        // unchanged.
        mApplication.getUberPollingManager().startPollingThermostat(mThermostatId, mDesiredState, getCustomerId(), mComingFrom);
    }
}
