/*
 * Parses the reply to a reported geofence crossing. doParse makes an empty FenceCrossedResponse
 * and lets parseResponse fill it from the root element, and the token status read there is what
 * tells the geofence listener whether the device was accepted.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.FenceCrossedResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the reply of FenceCrossed: root "fcr" with only the token status.
 */
public class FenceCrossedResponseParser extends BaseResponseParser<FenceCrossedResponse> {
    @Override
    protected FenceCrossedResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        FenceCrossedResponse response = new FenceCrossedResponse();
        parseResponse("fcr", response, parser);
        return response;
    }
}
