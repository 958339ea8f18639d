/*
 * Builds one request for a batch of clips. EventIds holds the ids as a list and Protect holds the
 * flag, so every listed clip gets the same setting. ProtectSavedClipsResponseParser reads the
 * reply.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.parser.ProtectSavedClipsResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.ProtectSavedClipsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Protects saved clips from deletion, or removes the protection. The ids go as a comma separated
 * list.
 */
public class ProtectSavedClipsRequest extends BaseTokenRequest<ProtectSavedClipsResponse>
{
    public ProtectSavedClipsRequest(int customerId, Iterable<Long> eventIds, boolean protect)
    {
        super(customerId);

        setPostData("EventIds", StringUtils.buildLongList(eventIds));
        // Protect is sent as "true" to protect and "false" to remove the protection. Fields keep
        // their insertion order, so the URL-encoded body starts EventIds=...&Protect=..., and the
        // token fields come after.
        setPostData("Protect", Boolean.toString(protect));
    }

    @Override
    protected String getAction()
    {
        return "ProtectSavedClips";
    }

    @Override
    protected ProtectSavedClipsResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new ProtectSavedClipsResponseParser().parse(xpp);
    }
}
