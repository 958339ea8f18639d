package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SVRAssociatedCameraListItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the cameras an SVR records ("ac"): one "c" entry per camera with its device id ("did"),
 * description ("cd"), direct RTSP endpoint ("dre") and VPN RTSP endpoint ("vre"), named as in the
 * camera list.
 */
public class AssociatedCameraListItemListParser extends ArrayListParser<SVRAssociatedCameraListItem>
{
    @Override
    protected SVRAssociatedCameraListItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        SVRAssociatedCameraListItem camera = new SVRAssociatedCameraListItem();
        camera.setDeviceId(getInteger(parser, "did", -1));
        camera.setCameraDescription(getString(parser, "cd", ""));
        camera.setRtspDirectEndpoint(getString(parser, "dre", ""));
        camera.setVpnRtspEndpoint(getString(parser, "vre", ""));
        return camera;
    }

    @Override
    protected String getListElementName()
    {
        return "c";
    }
}
