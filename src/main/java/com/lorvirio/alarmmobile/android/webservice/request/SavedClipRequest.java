package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.SavedClipResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Downloads one saved clip. The reply is the XML, a NUL byte, then the clip's MP4 bytes, which the
 * response carries for the caller to store.
 */
public class SavedClipRequest extends BaseRawBytesRequest<SavedClipResponse>
{
    public SavedClipRequest(int customerId, long eventId)
    {
        super(customerId);

        setPostData("EventId", Long.toString(eventId));
    }

    /**
     * Nothing is cached here: the caller writes the bytes to its own file.
     */
    @Override
    protected void cacheRequest(byte[] result)
    {
    }

    @Override
    protected String getAction()
    {
        return "SavedClip";
    }

    @Override
    protected SavedClipResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        SavedClipResponse response = new SavedClipResponseParser().parse(xpp);
        response.setRawBytes(getRawBytes());
        return response;
    }
}
