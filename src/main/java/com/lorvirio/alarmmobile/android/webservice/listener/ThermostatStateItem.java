package com.lorvirio.alarmmobile.android.webservice.listener;

/**
 * The mode and setpoints a thermostat command asks for, kept while the command is polled. A null
 * value is one the command leaves unchanged, so the thermostat's reported value still applies.
 */
public class ThermostatStateItem
{
    private final Double mHeaterSetBack;

    private final Double mAcSetBack;

    private final Integer mTemperatureMode;

    public ThermostatStateItem(Double heaterSetBack, Double acSetBack, Integer temperatureMode)
    {
        mHeaterSetBack = heaterSetBack;
        mAcSetBack = acSetBack;
        mTemperatureMode = temperatureMode;
    }

    public Double getHeaterSetBack()
    {
        return mHeaterSetBack;
    }

    public Double getAcSetBack()
    {
        return mAcSetBack;
    }

    /**
     * @return 0 off, 1 heat, 2 cool, 3 auto, 4 emergency heat, or null to keep the mode
     */
    public Integer getTemperatureMode()
    {
        return mTemperatureMode;
    }
}
