/*
 * Requests the uninstalled devices found on the customer's current network and parses the reply
 * with GetAllUninstalledDevicesInCurrentNetworkResponseParser. The base token request carries the
 * customer id, and getAction names the service call.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.request;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.parser.GetAllUninstalledDevicesInCurrentNetworkResponseParser;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetAllUninstalledDevicesInCurrentNetworkResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetAllUninstalledDevicesInCurrentNetworkRequest extends BaseTokenRequest<GetAllUninstalledDevicesInCurrentNetworkResponse> {

    public GetAllUninstalledDevicesInCurrentNetworkRequest(int customerId) {
        super(customerId);
    }

    /**
     * This form sends a model-name filter; the one-argument form sends no "ModelName" post value.
     */
    public GetAllUninstalledDevicesInCurrentNetworkRequest(int customerId, String modelNameFilter) {
        super(customerId);
        // A null filter is sent as an empty string, so this constructor always posts the
        // "ModelName" field.
        setPostData("ModelName", modelNameFilter == null ? "" : modelNameFilter);
    }

    @Override
    protected String getAction() {
        return "GetAllUninstalledDevicesInCurrentNetwork";
    }

    @Override
    protected GetAllUninstalledDevicesInCurrentNetworkResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new GetAllUninstalledDevicesInCurrentNetworkResponseParser().parse(parser);
    }
}
