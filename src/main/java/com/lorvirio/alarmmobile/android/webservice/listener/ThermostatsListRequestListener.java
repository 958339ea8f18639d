package com.lorvirio.alarmmobile.android.webservice.listener;

import com.lorvirio.alarmmobile.android.webservice.request.ThermostatsListRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetThermostatsListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

/**
 * Caches a fresh thermostat list, then follows through UberPoll every thermostat whose update
 * command is still pending. The polled state asks for no mode or setpoint change, so the screens
 * keep showing the thermostat's reported values while it is polled.
 */
public class ThermostatsListRequestListener extends BaseModelRequestListener<GetThermostatsListResponse>
{
    private final String mComingFrom;

    public ThermostatsListRequestListener(ThermostatsListRequest request, AlarmApplication application, String comingFrom)
    {
        super(request, application);
        mComingFrom = comingFrom;
    }

    @Override
    protected void notifyTokenValid(GetThermostatsListResponse response)
    {
        super.notifyTokenValid(response);

        for (ThermostatItem thermostat : response.getThermostatsList())
        {
            if (thermostat.getUpdateCommandWasSent())
            {
                mApplication.getUberPollingManager().startPollingThermostat(thermostat.getId(),
                        new ThermostatStateItem(null, null, null), getCustomerId(), mComingFrom);
            }
        }
    }
}
