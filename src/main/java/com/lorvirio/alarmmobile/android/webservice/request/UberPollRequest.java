package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.UberPollResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.UberPollResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks which of the customer's pending commands completed or timed out since the last poll. It
 * carries only the token fields.
 */
public class UberPollRequest extends BaseTokenRequest<UberPollResponse>
{
    public UberPollRequest(int customerId)
    {
        super(customerId);
    }

    @Override
    protected String getAction()
    {
        return "UberPoll";
    }

    @Override
    protected UberPollResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new UberPollResponseParser().parse(xpp);
    }
}
