package com.lorvirio.alarmmobile.android.webservice.listener;

/**
 * The setpoints a thermostat command asks for, kept while the command is polled. A null setpoint
 * is one the command leaves unchanged, so the thermostat's reported value still applies.
 */
public class ThermostatStateItem
{
    private final Double mHeaterSetBack;

    private final Double mAcSetBack;

    public ThermostatStateItem(Double heaterSetBack, Double acSetBack)
    {
        mHeaterSetBack = heaterSetBack;
        mAcSetBack = acSetBack;
    }

    public Double getHeaterSetBack()
    {
        return mHeaterSetBack;
    }

    public Double getAcSetBack()
    {
        return mAcSetBack;
    }
}
