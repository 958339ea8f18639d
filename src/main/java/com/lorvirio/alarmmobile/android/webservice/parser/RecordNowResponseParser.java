package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.RecordNowResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "rnr" reply to a record-now command.
 * Its camera request status ("crs") is 0 when the camera took the command.
 */
public class RecordNowResponseParser extends BaseCameraResponseParser<RecordNowResponse>
{
    @Override
    protected RecordNowResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        RecordNowResponse response = new RecordNowResponse();
        parseResponse("rnr", response, parser);
        return response;
    }
}
