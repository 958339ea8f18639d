package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetThermostatsListResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetThermostatsListResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the customer's thermostats and remote temperature sensors. The dashboard sends it with
 * both flags set while a thermostat still waits for an update command (ThermostatsListRequestListener
 * then follows those thermostats); a plain refresh and the remote sensor poll send both flags
 * cleared.
 */
public class ThermostatsListRequest extends BaseTokenRequest<GetThermostatsListResponse>
{
    /**
     * @param pollingThermostats         true when asked because a thermostat command is pending
     * @param pollingAmbientTemperatures true when asked because an ambient temperature update is pending
     */
    public ThermostatsListRequest(int customerId, boolean pollingThermostats, boolean pollingAmbientTemperatures)
    {
        super(customerId);

        setPostData("PollingThermostats", Boolean.toString(pollingThermostats));
        setPostData("PollingAmbientTemperatures", Boolean.toString(pollingAmbientTemperatures));
    }

    @Override
    protected String getAction()
    {
        return "ThermostatsList";
    }

    @Override
    protected GetThermostatsListResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new GetThermostatsListResponseParser().parse(xpp);
    }
}
