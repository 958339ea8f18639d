package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.ReviewAppResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.ReviewAppResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reports the user's answer to the rate-the-app prompt, so that the service stops asking.
 * promptType is the PromptTypeEnum value of the prompt that was answered.
 */
public class ReviewAppRequest extends BaseTokenRequest<ReviewAppResponse>
{
    public ReviewAppRequest(int customerId, int proceedOrDismiss, int promptType)
    {
        super(customerId);

        // 0: the user dismissed the prompt, 1: the user went on to the store.
        setPostData("UserResponse", Integer.toString(proceedOrDismiss));
        setPostData("PromptType", Integer.toString(promptType));
    }

    @Override
    protected String getAction()
    {
        return "ReviewApp";
    }

    @Override
    protected ReviewAppResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new ReviewAppResponseParser().parse(xpp);
    }
}
