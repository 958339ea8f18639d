/*
 * Builds the token request that takes one camera out of enhanced mode. The constructor posts the
 * camera's MAC address and device id. getAction names the service action, and doParseXml hands the
 * reply to UnenhanceCameraResponseParser, which reads the "ucr" element.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.webservice.request;

import com.lorvirio.alarmmobile.android.feature.video.live.webservice.parser.UnenhanceCameraResponseParser;
import com.lorvirio.alarmmobile.android.feature.video.live.webservice.response.UnenhanceCameraResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Switches a camera back from enhanced mode to its whole picture.
 */
public class UnenhanceCameraRequest extends BaseTokenRequest<UnenhanceCameraResponse> {

    public UnenhanceCameraRequest(int customerId, String macAddress, int deviceId) {
        super(customerId);

        // Unlike the enhance request, no zoom centre or scale is posted; the two ids alone name
        // the camera.
        setPostData("MacAddress", macAddress);
        setPostData("DeviceId", Integer.toString(deviceId));
    }

    @Override
    protected String getAction() {
        return "UnenhanceCamera";
    }

    @Override
    protected UnenhanceCameraResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new UnenhanceCameraResponseParser().parse(parser);
    }
}
