package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.CenterCameraResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "ccr" reply to a centre-camera command.
 * Its camera request status ("crs") is 0 when the camera took the command.
 */
public class CenterCameraResponseParser extends BaseCameraResponseParser<CenterCameraResponse>
{
    @Override
    protected CenterCameraResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        CenterCameraResponse response = new CenterCameraResponse();
        parseResponse("ccr", response, parser);
        return response;
    }
}
