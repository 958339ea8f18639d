/*
 * Reads the delete-clips reply with nothing beyond the base walk: the token status from the root,
 * with any children skipped.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.DeleteSavedClipsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "dscr" reply to deleting clips; it carries only the token status.
 */
public class DeleteSavedClipsResponseParser extends BaseResponseParser<DeleteSavedClipsResponse>
{
    @Override
    protected DeleteSavedClipsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        DeleteSavedClipsResponse response = new DeleteSavedClipsResponse();
        // Throws XmlPullParserException if "dscr" never appears before the document ends.
        parseResponse("dscr", response, parser);
        return response;
    }
}
