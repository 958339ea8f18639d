/*
 * Parses the cameras-by-MAC-address response rooted at "gcbmar". Its "cosm" child goes through the
 * same CamerasOfSelectedModelListParser as the uninstalled-devices response, so both carry the
 * same camera list shape.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetCamerasByMacAddressResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for the GetCamerasByMacAddress web service call.
 */
public class GetCamerasByMacAddressResponseParser extends BaseResponseParser<GetCamerasByMacAddressResponse> {

    @Override
    protected GetCamerasByMacAddressResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetCamerasByMacAddressResponse response = new GetCamerasByMacAddressResponse();

        parseResponse("gcbmar", response, parser);

        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetCamerasByMacAddressResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        switch (name) {
            case "cosm":
                response.setCameraList(new CamerasOfSelectedModelListParser().parse(parser));
                break;
            default:
                // Any other child goes to the base handler.
                super.parseInnerNode(name, response, parser);
        }
    }
}
