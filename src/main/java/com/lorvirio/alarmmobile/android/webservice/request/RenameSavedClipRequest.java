/*
 * Renames one saved clip. The event id of the clip and its new description are posted with the
 * token fields to RenameSavedClip, and RenameSavedClipResponseParser reads the reply.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.RenameSavedClipResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.RenameSavedClipResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Gives a saved clip a new description.
 */
public class RenameSavedClipRequest extends BaseTokenRequest<RenameSavedClipResponse>
{
    public RenameSavedClipRequest(int customerId, long eventId, String description)
    {
        super(customerId);

        // The long id goes as decimal text. The description is URL-encoded as UTF-8 when the form
        // is built, so spaces and symbols survive, and setPostData drops a null description.
        setPostData("EventId", Long.toString(eventId));
        setPostData("Description", description);
    }

    @Override
    protected String getAction()
    {
        return "RenameSavedClip";
    }

    @Override
    protected RenameSavedClipResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new RenameSavedClipResponseParser().parse(xpp);
    }
}
