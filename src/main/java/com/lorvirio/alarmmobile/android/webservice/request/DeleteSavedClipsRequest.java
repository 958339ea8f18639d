/*
 * Builds the form that deletes saved clips. The constructor stores all the clip ids in one
 * EventIds field, and the processor adds the token fields later through setSessionToken. getAction
 * names the endpoint that is appended to the base URL, and DeleteSavedClipsResponseParser reads
 * the reply.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.parser.DeleteSavedClipsResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.DeleteSavedClipsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Deletes saved clips. The ids go as a comma separated list.
 */
public class DeleteSavedClipsRequest extends BaseTokenRequest<DeleteSavedClipsResponse>
{
    public DeleteSavedClipsRequest(int customerId, Iterable<Long> eventIds)
    {
        super(customerId);

        // If the list builder returns null, setPostData drops the field and the form carries no
        // EventIds at all.
        setPostData("EventIds", StringUtils.buildLongList(eventIds));
    }

    @Override
    protected String getAction()
    {
        return "DeleteSavedClips";
    }

    @Override
    protected DeleteSavedClipsResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new DeleteSavedClipsResponseParser().parse(xpp);
    }
}
