/*
 * Sends a request that has no post fields of its own: only the customer id goes to the base class,
 * getAction names the call and doParseXml reads the reply.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.SendTwoFactorCodeResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.SendTwoFactorCodeResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks the service to send the login's two-factor code again.
 */
public class SendTwoFactorCodeRequest extends BaseTokenRequest<SendTwoFactorCodeResponse>
{
    public SendTwoFactorCodeRequest(int customerId)
    {
        super(customerId);
    }

    @Override
    protected String getAction()
    {
        return "SendTwoFactorCode";
    }

    @Override
    protected SendTwoFactorCodeResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // Each reply gets a new parser; XmlPullParserException and IOException from reading are
        // not caught here but reach the caller.
        return new SendTwoFactorCodeResponseParser().parse(xpp);
    }
}
