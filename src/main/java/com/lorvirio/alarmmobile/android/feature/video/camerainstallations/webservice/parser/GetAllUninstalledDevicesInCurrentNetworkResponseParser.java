/*
 * Parses the response listing uninstalled devices on the current network. parseResponse is given
 * the root tag "gaudicnr", and the parseInnerNode override reads a "cosm" child into the
 * response's camera list with CamerasOfSelectedModelListParser.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetAllUninstalledDevicesInCurrentNetworkResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for the GetAllUninstalledDevicesInCurrentNetwork web service call.
 */
public class GetAllUninstalledDevicesInCurrentNetworkResponseParser extends BaseResponseParser<GetAllUninstalledDevicesInCurrentNetworkResponse> {
    @Override
    protected GetAllUninstalledDevicesInCurrentNetworkResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetAllUninstalledDevicesInCurrentNetworkResponse response = new GetAllUninstalledDevicesInCurrentNetworkResponse();

        parseResponse("gaudicnr", response, parser);

        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetAllUninstalledDevicesInCurrentNetworkResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        switch (name) {
            // "cosm" is the list container; its items are "cosmi" elements read by the list
            // parser.
            case "cosm":
                response.setCameraList(new CamerasOfSelectedModelListParser().parse(parser));
                break;
            // Any other child name goes to the base handler unchanged.
            default:
                super.parseInnerNode(name, response, parser);
        }
    }
}
