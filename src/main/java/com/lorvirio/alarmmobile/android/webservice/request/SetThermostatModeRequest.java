package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.SetThermostatModeResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.SetThermostatModeResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Changes a thermostat's mode, setpoints or fan mode. A null value is one the command leaves
 * unchanged, and is not posted. The outcome arrives later through UberPoll.
 */
public class SetThermostatModeRequest extends BaseTokenRequest<SetThermostatModeResponse>
{
    private final int mThermostatId;

    /**
     * @param temperatureMode 0 off, 1 heat, 2 cool, 3 auto, 4 emergency heat
     * @param heatSetpoint    the heating setpoint, or null to keep it
     * @param coolSetpoint    the cooling setpoint, or null to keep it
     * @param fanMode         the fan mode, or null to keep it
     */
    public SetThermostatModeRequest(int customerId, int thermostatId, int temperatureMode, Double heatSetpoint,
            Double coolSetpoint, Integer fanMode)
    {
        super(customerId);
        mThermostatId = thermostatId;

        setPostData("ThermostatId", Integer.toString(thermostatId));
        setPostData("TemperatureMode", Integer.toString(temperatureMode));
        setPostData("HeatSetpoint", heatSetpoint == null ? null : heatSetpoint.toString());
        setPostData("CoolSetpoint", coolSetpoint == null ? null : coolSetpoint.toString());
        setPostData("FanMode", fanMode == null ? null : fanMode.toString());
    }

    public int getThermostatId()
    {
        return mThermostatId;
    }

    @Override
    protected String getAction()
    {
        return "SetThermostatMode";
    }

    @Override
    protected SetThermostatModeResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new SetThermostatModeResponseParser().parse(xpp);
    }
}
