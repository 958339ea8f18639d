package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetCameraListResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetCameraListResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the customer's cameras and SVRs, with fresh camera session tokens. It carries only the
 * token fields.
 */
public class CameraListRequest extends BaseTokenRequest<GetCameraListResponse>
{
    public CameraListRequest(int customerId)
    {
        super(customerId);
    }

    @Override
    protected String getAction()
    {
        return "CameraList";
    }

    @Override
    protected GetCameraListResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new GetCameraListResponseParser().parse(xpp);
    }
}
