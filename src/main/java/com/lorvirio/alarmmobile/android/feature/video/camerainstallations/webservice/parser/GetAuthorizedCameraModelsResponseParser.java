/*
 * Parses the authorized camera models response rooted at "gacmr", reading a "cm" child through
 * CameraModelsListParser into the response's model list. Here "cm" is a list container, whereas
 * inside a camera-of-selected-model element "cm" is a single model.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetAuthorizedCameraModelsResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for the GetAuthorizedCameraModels web service call.
 */
public class GetAuthorizedCameraModelsResponseParser extends BaseResponseParser<GetAuthorizedCameraModelsResponse> {

    @Override
    protected GetAuthorizedCameraModelsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetAuthorizedCameraModelsResponse response = new GetAuthorizedCameraModelsResponse();

        parseResponse("gacmr", response, parser);

        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetAuthorizedCameraModelsResponse response, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        switch (name) {
            case "cm":
                // Each model in this list is a "cmi" item.
                response.setCameraModelList(new CameraModelsListParser().parse(parser));
                break;
            // Other child names go to the base handler.
            default:
                super.parseInnerNode(name, response, parser);
        }
    }

}
