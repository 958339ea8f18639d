/*
 * Parses the reply to an open or close garage door command. doParse makes an empty
 * OpenCloseGarageDoorsResponse and lets parseResponse fill it from the root element, so nothing
 * beyond what the base parser reads is kept.
 */
package com.lorvirio.alarmmobile.android.feature.garage.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.OpenCloseGarageDoorsResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads {@code <ocgdr ts="0"/>}; only the token status is carried.
 */
public class OpenCloseGarageDoorsResponseParser extends BaseResponseParser<OpenCloseGarageDoorsResponse> {

    @Override
    protected OpenCloseGarageDoorsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        OpenCloseGarageDoorsResponse response = new OpenCloseGarageDoorsResponse();
        parseResponse("ocgdr", response, parser);
        return response;
    }
}
