/*
 * doParse creates the response and passes it, with root "scr", to the inherited parseResponse.
 * parseAttributes adds the clip-found flag to the attributes the base class reads.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SavedClipResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "scr" reply that precedes a clip's bytes: whether the clip was found ("scf").
 */
public class SavedClipResponseParser extends BaseResponseParser<SavedClipResponse>
{
    @Override
    protected SavedClipResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        SavedClipResponse response = new SavedClipResponse();
        parseResponse("scr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(SavedClipResponse response, XmlPullParser parser)
    {
        // Base attributes go first; leaving this call out would skip everything the base class
        // reads from the root.
        super.parseAttributes(response, parser);

        response.setSavedClipFound(getBoolean(parser, "scf", false));
    }
}
