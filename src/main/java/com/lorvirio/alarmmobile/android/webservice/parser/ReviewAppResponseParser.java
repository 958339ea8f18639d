/*
 * Creates an empty ReviewAppResponse and fills it through the inherited parseResponse, given the
 * root name "rar". No attributes beyond the inherited ones are read.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.ReviewAppResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the reply of ReviewApp: root "rar" with only the token status.
 */
public class ReviewAppResponseParser extends BaseResponseParser<ReviewAppResponse>
{
    @Override
    protected ReviewAppResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        ReviewAppResponse response = new ReviewAppResponse();
        // The root name must match the reply's outer element.
        parseResponse("rar", response, parser);
        return response;
    }
}
