/*
 * Polls installation progress for cameras already being installed and parses the reply with
 * GetCameraInstallationProgressParser.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.request;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser.GetCameraInstallationProgressParser;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetCameraInstallationProgressResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetCameraInstallationProgressRequest extends BaseTokenRequest<GetCameraInstallationProgressResponse> {
    public GetCameraInstallationProgressRequest(int customerId, String installingCamerasXml) {
        super(customerId);
        // The caller supplies the cameras as a ready-made XML string, which is posted unchanged
        // under "InstallingCameras".
        setPostData("InstallingCameras", installingCamerasXml);
    }

    @Override
    protected String getAction() {
        return "GetCameraInstallationProgress";
    }

    @Override
    protected GetCameraInstallationProgressResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new GetCameraInstallationProgressParser().parse(parser);
    }
}
