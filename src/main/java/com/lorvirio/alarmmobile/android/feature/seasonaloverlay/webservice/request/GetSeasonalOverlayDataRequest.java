/*
 * Posts the GetSeasonalOverlayData action for one device and builds the response from two parts of
 * the same reply. The XML goes through GetSeasonalOverlayDataResponseParser, then the raw bytes
 * are decoded into a bitmap frame on that response. The customer id goes to the base request, and
 * the device id is sent as a post field.
 */
package com.lorvirio.alarmmobile.android.feature.seasonaloverlay.webservice.request;

import com.lorvirio.alarmmobile.android.feature.seasonaloverlay.webservice.parsers.GetSeasonalOverlayDataResponseParser;
import com.lorvirio.alarmmobile.android.feature.seasonaloverlay.webservice.response.GetSeasonalOverlayDataResponse;
import com.lorvirio.alarmmobile.android.util.DirectStreamRequester;
import com.lorvirio.alarmmobile.android.webservice.request.BaseRawBytesRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetSeasonalOverlayDataRequest extends BaseRawBytesRequest<GetSeasonalOverlayDataResponse> {
    public GetSeasonalOverlayDataRequest(int customerId, int deviceId) {
        super(customerId);

        // The int device id is sent as its decimal text under the "DeviceId" key.
        setPostData("DeviceId", String.valueOf(deviceId));
    }

    @Override
    protected void cacheRequest(byte[] result) {

    }

    @Override
    protected GetSeasonalOverlayDataResponse doParseXml(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        // The parser must run first because it creates the response object that the frame is
        // attached to.
        final GetSeasonalOverlayDataResponse response = new GetSeasonalOverlayDataResponseParser().parse(xmlPullParser);
        // The frame comes from getRawBytes of the base request, not from the XML, so it is set
        // only after parsing ends.
        response.setFrame(DirectStreamRequester.VideoFrameDecoder.decode(getRawBytes()));
        return response;
    }

    @Override
    protected String getAction() {
        // Action name the base request sends for this call.
        return "GetSeasonalOverlayData";
    }
}
