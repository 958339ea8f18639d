/*
 * Builds an empty BuzzOpenReaderResponse and hands it, with the root tag borr, to the shared
 * parseResponse; parseInnerNode is not overridden here, so only what the base reads gets set.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.BuzzOpenReaderResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads {@code <borr ts="0"/>}; only the token status is carried.
 */
public class BuzzOpenReaderResponseParser extends BaseResponseParser<BuzzOpenReaderResponse> {

    @Override
    protected BuzzOpenReaderResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new response is made on each call; the parser keeps no fields.
        BuzzOpenReaderResponse response = new BuzzOpenReaderResponse();
        parseResponse("borr", response, parser);
        return response;
    }
}
