package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.ProtectSavedClipsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "pscr" reply to protecting or unprotecting clips; it carries only the token status.
 */
public class ProtectSavedClipsResponseParser extends BaseResponseParser<ProtectSavedClipsResponse>
{
    @Override
    protected ProtectSavedClipsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        ProtectSavedClipsResponse response = new ProtectSavedClipsResponse();
        parseResponse("pscr", response, parser);
        return response;
    }
}
