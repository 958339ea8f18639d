/*
 * Reads the feedback-email reply with only the base parsing: the token status from the root, with
 * children skipped.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.FeedBackEmailResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the reply of FeedBackEmail: root "fber" with only the token status.
 */
public class FeedBackEmailResponseParser extends BaseResponseParser<FeedBackEmailResponse>
{
    @Override
    protected FeedBackEmailResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        FeedBackEmailResponse response = new FeedBackEmailResponse();
        // The root name must match exactly; any other root makes the base search run to the end
        // and throw.
        parseResponse("fber", response, parser);
        return response;
    }
}
