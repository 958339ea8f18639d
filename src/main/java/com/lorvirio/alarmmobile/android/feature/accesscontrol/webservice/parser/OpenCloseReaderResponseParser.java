/*
 * Builds an empty OpenCloseReaderResponse and hands it, with the root tag ocrr, to the shared
 * parseResponse; parseInnerNode is not overridden here, so only what the base reads gets set.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.OpenCloseReaderResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads {@code <ocrr ts="0"/>}; only the token status is carried.
 */
public class OpenCloseReaderResponseParser extends BaseResponseParser<OpenCloseReaderResponse> {

    @Override
    protected OpenCloseReaderResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Created per call; the parser holds no fields.
        OpenCloseReaderResponse response = new OpenCloseReaderResponse();
        parseResponse("ocrr", response, parser);
        return response;
    }
}
