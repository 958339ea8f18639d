package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.feature.lights.webservice.parser.GetLightsListResponseParser;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.response.GetLightsListResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns lights on or off, dimmers to the given level. The reply is the lights list as it is after
 * the command, so a plain BaseModelRequestListener caches it where the lights screens read it.
 */
public class TurnLightsOnOffWithDimmingRequest extends BaseTokenRequest<GetLightsListResponse>
{
    /**
     * @param lightIds    the lights to command, sent as "12,13"
     * @param turnOn      true turns the lights on, false off
     * @param dimmerLevel the level for dimmers that are turned on, 0 to 99
     */
    public TurnLightsOnOffWithDimmingRequest(int customerId, ArrayList<Integer> lightIds, boolean turnOn, int dimmerLevel)
    {
        super(customerId);

        setPostData("LightIds", StringUtils.buildIntegerList(lightIds));
        setPostData("TurnOn", Boolean.toString(turnOn));
        setPostData("DimmerLevel", Integer.toString(dimmerLevel));
    }

    @Override
    protected String getAction()
    {
        return "TurnLightsOnOffWithDimming";
    }

    @Override
    protected GetLightsListResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new GetLightsListResponseParser().parse(xpp);
    }
}
