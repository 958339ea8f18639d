/*
 * Requests installation details for one camera and parses the reply with
 * GetCameraInstallationInfoResponseParser. All inputs are posted as strings set in the
 * constructor.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.request;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser.GetCameraInstallationInfoResponseParser;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetCameraInstallationInfoResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetCameraInstallationInfoRequest extends BaseTokenRequest<GetCameraInstallationInfoResponse> {
    public GetCameraInstallationInfoRequest(int customerId, String deviceName, int installationMethod, String modelName, boolean pointToStaging) {
        super(customerId);
        setPostData("cameraName", deviceName);
        // The int and boolean are converted to text, so a method of 2 posts "2" and true posts
        // "true"; the name strings are posted unchanged.
        setPostData("installMethod", Integer.toString(installationMethod));
        setPostData("modelName", modelName);
        setPostData("PointToStaging", Boolean.toString(pointToStaging));
    }

    @Override
    protected String getAction() {
        return "GetCameraInstallationInfo";
    }

    @Override
    protected GetCameraInstallationInfoResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new GetCameraInstallationInfoResponseParser().parse(parser);
    }
}
