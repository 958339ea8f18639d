/*
 * Reads the camera list reply: the base walks "gclr", and this parser routes its two list children
 * to their list parsers while any other child falls back to the base no-op.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetCameraListResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "gclr" reply: the cameras ("cl" of "cli") and the SVRs ("sl" of "sli").
 */
public class GetCameraListResponseParser extends BaseResponseParser<GetCameraListResponse>
{
    @Override
    protected GetCameraListResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetCameraListResponse response = new GetCameraListResponse();
        parseResponse("gclr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetCameraListResponse response, XmlPullParser parser) throws IOException, XmlPullParserException
    {
        switch (name)
        {
            case "cl":
                // The entry name is given explicitly and equals the list parser's default.
                response.setCameraList(new CameraListItemListParser("cli").parse(parser));
                break;
            case "sl":
                // A list the reply leaves out is never set here, and a list sent twice replaces
                // the earlier one.
                response.setSvrList(new SVRListItemListParser().parse(parser));
                break;
            default:
                super.parseInnerNode(name, response, parser);
                break;
        }
    }
}
