/*
 * doParse creates an empty response and passes it, with the root name, to the inherited
 * parseResponse. parseAttributes extends the inherited attribute reading with the clip-found flag.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.RenameSavedClipResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "rscr" reply to a new clip description: whether the clip was found ("scf").
 */
public class RenameSavedClipResponseParser extends BaseResponseParser<RenameSavedClipResponse>
{
    @Override
    protected RenameSavedClipResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        RenameSavedClipResponse response = new RenameSavedClipResponse();
        parseResponse("rscr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(RenameSavedClipResponse response, XmlPullParser parser)
    {
        // The base attributes are read first and the flag is added on top of them; dropping this
        // call would skip whatever the base class reads.
        super.parseAttributes(response, parser);

        response.setSavedClipFound(getBoolean(parser, "scf", false));
    }
}
