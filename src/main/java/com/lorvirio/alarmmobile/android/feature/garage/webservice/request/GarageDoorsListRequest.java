/*
 * Asks for the selected customer's garage door list. getAction names the service call, and the XML
 * reply goes to GetGarageDoorsListResponseParser, which yields the doors and the token status.
 */
package com.lorvirio.alarmmobile.android.feature.garage.webservice.request;

import com.lorvirio.alarmmobile.android.feature.garage.webservice.parser.GetGarageDoorsListResponseParser;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.GetGarageDoorsListResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the customer's garage doors. It carries only the token fields.
 */
public class GarageDoorsListRequest extends BaseTokenRequest<GetGarageDoorsListResponse> {

    public GarageDoorsListRequest(int customerId) {
        super(customerId);
    }

    @Override
    protected String getAction() {
        return "GarageDoorsList";
    }

    @Override
    protected GetGarageDoorsListResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException {
        // A new parser for each reply, so no parsing state carries over from one call to the next.
        return new GetGarageDoorsListResponseParser().parse(xpp);
    }
}
