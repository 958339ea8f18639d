/*
 * Parses the camera installation progress response rooted at "gcipr". A root attribute "ciavd"
 * sets whether another device can be installed, defaulting to false. An "ics" child list of
 * installing cameras is converted into a map keyed by each camera's identifier.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.InstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetCameraInstallationProgressResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The response parser for when you query the progress of a camera's install.
 */
public class GetCameraInstallationProgressParser extends BaseResponseParser<GetCameraInstallationProgressResponse> {

    @Override
    protected GetCameraInstallationProgressResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetCameraInstallationProgressResponse response = new GetCameraInstallationProgressResponse();

        parseResponse("gcipr", response, parser);

        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetCameraInstallationProgressResponse response, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        switch (name) {
            case "ics":
                // Replaces the parsed list with a lookup by identifier before storing it.
                response.setInstallingCameras(convertListToMap(new InstallingCameraListParser().parse(parser)));
                break;
            default:
                super.parseInnerNode(name, response, parser);
        }
    }

    /**
     * Cameras are put in list order into a HashMap, so a later camera with the same identifier
     * replaces an earlier one: two cameras with id "A" leave only the second. The map keeps no
     * order, and an empty list gives an empty map.
     */
    private Map<String, InstallingCamera> convertListToMap(List<InstallingCamera> cameraList) {
        Map<String, InstallingCamera> cameraMap = new HashMap<>();

        for (InstallingCamera camera : cameraList) {
            cameraMap.put(camera.getIdentifier(), camera);
        }

        return cameraMap;
    }

    @Override
    protected void parseAttributes(GetCameraInstallationProgressResponse response, XmlPullParser parser) {
        // The base attributes are read first, then the install-another-device flag.
        super.parseAttributes(response, parser);
        response.setCanInstallAnotherDevice(getBoolean(parser, "ciavd", false));
    }
}
