package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Reply to a thermostat command; the thermostat's new state arrives through UberPoll.
 */
public class SetThermostatModeResponse extends BaseCommandResponse
{
}
