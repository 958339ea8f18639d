package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The customer's thermostats and remote temperature sensors. Neither list is ever null.
 */
public class GetThermostatsListResponse extends BaseResponse
{
    private ArrayList<ThermostatItem> mThermostatsList = new ArrayList<>();

    private ArrayList<RemoteTemperatureSensorItem> mRemoteTemperatureSensorsList = new ArrayList<>();

    public GetThermostatsListResponse()
    {
    }

    /**
     * Copies the token status, the thermostats and the remote temperature sensors of the dashboard
     * reply.
     */
    public GetThermostatsListResponse(GetDashboardResponse response)
    {
        setTokenStatus(response.getTokenStatus());
        setThermostatsList(response.getThermostatItems());
        setRemoteTemperatureSensorsList(response.getRemoteTemperatureSensorItems());
    }

    public ArrayList<ThermostatItem> getThermostatsList()
    {
        return mThermostatsList;
    }

    public void setThermostatsList(ArrayList<ThermostatItem> thermostatsList)
    {
        mThermostatsList = thermostatsList != null ? thermostatsList : new ArrayList<ThermostatItem>();
    }

    /**
     * @return a new map of the thermostats keyed by their id
     */
    public HashMap<Integer, ThermostatItem> getThermostatsMap()
    {
        HashMap<Integer, ThermostatItem> thermostats = new HashMap<>();
        for (ThermostatItem thermostat : mThermostatsList)
        {
            thermostats.put(thermostat.getId(), thermostat);
        }
        return thermostats;
    }

    public ArrayList<RemoteTemperatureSensorItem> getRemoteTemperatureSensorsList()
    {
        return mRemoteTemperatureSensorsList;
    }

    public void setRemoteTemperatureSensorsList(ArrayList<RemoteTemperatureSensorItem> remoteTemperatureSensorsList)
    {
        mRemoteTemperatureSensorsList = remoteTemperatureSensorsList != null
                ? remoteTemperatureSensorsList : new ArrayList<RemoteTemperatureSensorItem>();
    }

    /**
     * Equal when both hold equal thermostats and equal sensors, in the same order.
     */
    public boolean equals(GetThermostatsListResponse other)
    {
        if (other == null)
        {
            return false;
        }
        if (this == other)
        {
            return true;
        }
        return mThermostatsList.equals(other.mThermostatsList)
                && mRemoteTemperatureSensorsList.equals(other.mRemoteTemperatureSensorsList);
    }
}
