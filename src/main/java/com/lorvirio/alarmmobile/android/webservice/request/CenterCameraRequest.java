package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.CenterCameraResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.CenterCameraResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns a pan/tilt camera so that the given point of its picture becomes the centre. The point is
 * in percent of the picture's width and height, from the top left corner.
 */
public class CenterCameraRequest extends BaseTokenRequest<CenterCameraResponse>
{
    public CenterCameraRequest(int customerId, String macAddress, int xPercent, int yPercent)
    {
        super(customerId);

        setPostData("MacAddress", macAddress);
        setPostData("XPercent", Integer.toString(xPercent));
        setPostData("YPercent", Integer.toString(yPercent));
    }

    @Override
    protected String getAction()
    {
        return "CenterCamera";
    }

    @Override
    protected CenterCameraResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new CenterCameraResponseParser().parse(xpp);
    }
}
