package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetDashboardResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for everything the dashboard shows, in one reply: partitions and sensors, devices,
 * cameras, the card layout, recent events and the dashboard's own texts. It carries only the token
 * fields; GetDashboardResponse.process hands each part to its feature.
 */
public class DashboardRequest extends BaseTokenRequest<GetDashboardResponse>
{
    public DashboardRequest(int customerId)
    {
        super(customerId);
    }

    @Override
    protected String getAction()
    {
        return "Dashboard";
    }

    @Override
    protected GetDashboardResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new GetDashboardResponseParser().parse(xpp);
    }
}
