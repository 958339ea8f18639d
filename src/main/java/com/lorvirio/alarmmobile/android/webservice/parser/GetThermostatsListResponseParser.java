/*
 * Parses the thermostats list reply into one response that holds two lists. It dispatches by child
 * element name to the shared thermostat and remote temperature sensor list parsers.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetThermostatsListResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads {@code <gtlr ts="0"><tl><t .../>...</tl><rtsl><rts .../>...</rtsl></gtlr>}; the items have
 * the attributes ThermostatItemListParser and RemoteTemperatureSensorItemListParser read.
 */
public class GetThermostatsListResponseParser extends BaseResponseParser<GetThermostatsListResponse>
{
    @Override
    protected GetThermostatsListResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetThermostatsListResponse response = new GetThermostatsListResponse();
        parseResponse("gtlr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetThermostatsListResponse response, XmlPullParser parser)
            throws IOException, XmlPullParserException
    {
        // Children other than these two are ignored. A list whose element is missing is not set by
        // this method, and the other list is still read.
        if ("tl".equals(name))
        {
            response.setThermostatsList(new ThermostatItemListParser().parse(parser));
        }
        else if ("rtsl".equals(name))
        {
            response.setRemoteTemperatureSensorsList(new RemoteTemperatureSensorItemListParser().parse(parser));
        }
    }
}
