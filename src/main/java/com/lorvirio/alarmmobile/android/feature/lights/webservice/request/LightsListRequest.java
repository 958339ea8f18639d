/*
 * Asks the service, under the LightsList action, for the customer's lights and light groups, and
 * parses the reply with GetLightsListResponseParser into a GetLightsListResponse. Beyond the token
 * base's fields, it only passes the customer id on to the base request.
 */
package com.lorvirio.alarmmobile.android.feature.lights.webservice.request;

import com.lorvirio.alarmmobile.android.feature.lights.webservice.parser.GetLightsListResponseParser;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetLightsListResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the customer's lights and light groups. It carries only the token fields.
 */
public class LightsListRequest extends BaseTokenRequest<GetLightsListResponse> {

    public LightsListRequest(int customerId) {
        super(customerId);
    }

    @Override
    protected String getAction() {
        return "LightsList";
    }

    @Override
    protected GetLightsListResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException {
        return new GetLightsListResponseParser().parse(xpp);
    }
}
