/*
 * Creates an empty StartPanicResponse and fills it through the inherited parseResponse with root
 * "spr". No extra attributes are read.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.StartPanicResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "spr" reply to a panic command (base attributes only).
 */
public class StartPanicResponseParser extends BaseResponseParser<StartPanicResponse>
{
    @Override
    protected StartPanicResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        StartPanicResponse response = new StartPanicResponse();
        // The root name must match the reply's outer element.
        parseResponse("spr", response, parser);
        return response;
    }
}
