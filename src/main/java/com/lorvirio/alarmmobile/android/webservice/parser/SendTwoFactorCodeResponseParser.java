/*
 * Builds a SendTwoFactorCodeResponse from the "stfcr" root through the inherited parseResponse.
 * parseAttributes keeps the base attribute reading and adds the service's message.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SendTwoFactorCodeResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the reply of SendTwoFactorCode: root "stfcr", the service's message in "m".
 */
public class SendTwoFactorCodeResponseParser extends BaseResponseParser<SendTwoFactorCodeResponse>
{
    @Override
    protected SendTwoFactorCodeResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        SendTwoFactorCodeResponse response = new SendTwoFactorCodeResponse();
        parseResponse("stfcr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(SendTwoFactorCodeResponse response, XmlPullParser parser)
    {
        super.parseAttributes(response, parser);

        // An absent "m" gives an empty string rather than null.
        response.setMessage(getString(parser, "m", ""));
    }
}
