/*
 * Asks the service to start a recording on one camera, named by its MAC address.
 * RecordNowResponseParser reads the reply, and the clip itself is fetched later through the saved
 * clips.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.RecordNowResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.RecordNowResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Makes a camera record a clip now; the clip shows up among the saved clips.
 */
public class RecordNowRequest extends BaseTokenRequest<RecordNowResponse>
{
    public RecordNowRequest(int customerId, String macAddress)
    {
        super(customerId);

        // setPostData skips a null MAC address, which would leave the form without any camera.
        setPostData("MacAddress", macAddress);
    }

    @Override
    protected String getAction()
    {
        return "RecordNow";
    }

    @Override
    protected RecordNowResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new RecordNowResponseParser().parse(xpp);
    }
}
