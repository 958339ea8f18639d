package com.lorvirio.alarmmobile.android.feature.video.live.webservice.request;

import com.lorvirio.alarmmobile.android.feature.video.live.webservice.parser.EnhanceCameraResponseParser;
import com.lorvirio.alarmmobile.android.feature.video.live.webservice.response.EnhanceCameraResponse;
import com.lorvirio.alarmmobile.android.util.FloatTriplet;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Switches a camera to enhanced mode: the camera streams the zoomed part of its picture at full
 * resolution. The zoom comes as (centre x in percent, centre y in percent, scale).
 */
public class EnhanceCameraRequest extends BaseTokenRequest<EnhanceCameraResponse> {

    public EnhanceCameraRequest(int customerId, String macAddress, int deviceId, FloatTriplet enhancedModeParams) {
        super(customerId);

        setPostData("MacAddress", macAddress);
        setPostData("DeviceId", Integer.toString(deviceId));
        setPostData("CenterXPercent", String.format(Locale.US, "%.2f", enhancedModeParams.getFirst()));
        setPostData("CenterYPercent", String.format(Locale.US, "%.2f", enhancedModeParams.getSecond()));
        setPostData("Scale", String.format(Locale.US, "%.2f", enhancedModeParams.getThird()));
    }

    @Override
    protected String getAction() {
        return "EnhanceCamera";
    }

    @Override
    protected EnhanceCameraResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new EnhanceCameraResponseParser().parse(parser);
    }
}
