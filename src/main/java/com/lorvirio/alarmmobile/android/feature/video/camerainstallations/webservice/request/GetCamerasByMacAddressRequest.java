/*
 * Looks up cameras matching a MAC address filter for the customer and parses the reply with
 * GetCamerasByMacAddressResponseParser.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.request;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser.GetCamerasByMacAddressResponseParser;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetCamerasByMacAddressResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetCamerasByMacAddressRequest extends BaseTokenRequest<GetCamerasByMacAddressResponse> {
    public GetCamerasByMacAddressRequest(int customerId, String macAddressFilter) {
        super(customerId);
        // The filter is posted unchanged; unlike the model-name filter of the uninstalled-devices
        // request, null is not replaced here.
        setPostData("MacAddress", macAddressFilter);
    }

    @Override
    protected String getAction() {
        return "GetCamerasByMacAddress";
    }

    @Override
    protected GetCamerasByMacAddressResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new GetCamerasByMacAddressResponseParser().parse(parser);
    }
}
