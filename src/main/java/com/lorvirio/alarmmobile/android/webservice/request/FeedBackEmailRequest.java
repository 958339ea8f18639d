/*
 * Posts the user's feedback as a single Feedback field. The base class URL-encodes it as UTF-8
 * when it builds the form body, and FeedBackEmailResponseParser reads the reply.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.FeedBackEmailResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.FeedBackEmailResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends the user's feedback text to the service, which mails it on.
 */
public class FeedBackEmailRequest extends BaseTokenRequest<FeedBackEmailResponse>
{
    public FeedBackEmailRequest(int customerId, String feedback)
    {
        super(customerId);

        // setPostData skips a null feedback, so the request would then go out with only the token
        // fields.
        setPostData("Feedback", feedback);
    }

    @Override
    protected String getAction()
    {
        return "FeedBackEmail";
    }

    @Override
    protected FeedBackEmailResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new FeedBackEmailResponseParser().parse(xpp);
    }
}
