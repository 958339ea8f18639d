/*
 * Asks the service for the camera models the customer may install; the only input is the customer
 * id, and the reply is parsed with GetAuthorizedCameraModelsResponseParser.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.request;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser.GetAuthorizedCameraModelsResponseParser;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetAuthorizedCameraModelsResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetAuthorizedCameraModelsRequest extends BaseTokenRequest<GetAuthorizedCameraModelsResponse> {
    public GetAuthorizedCameraModelsRequest(int customerId) {
        super(customerId);
    }

    @Override
    protected String getAction() {
        return "GetAuthorizedCameraModels";
    }

    @Override
    protected GetAuthorizedCameraModelsResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new GetAuthorizedCameraModelsResponseParser().parse(parser);
    }
}
