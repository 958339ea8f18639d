/*
 * Builds a GetDailySummaryResponse from the server's XML. doParse creates an empty response and
 * passes it to the base class's parseResponse with the root tag "gdsr". The parseAttributes
 * override then adds the "dsjson" attribute as the playlist JSON.
 */
package com.lorvirio.alarmmobile.android.feature.dailysummary.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.dailysummary.webservice.response.GetDailySummaryResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Response parser for GetDailySummary.
 */

public class GetDailySummaryResponseParser extends BaseResponseParser<GetDailySummaryResponse> {
    @Override
    protected GetDailySummaryResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetDailySummaryResponse response = new GetDailySummaryResponse();

        parseResponse("gdsr", response, parser);

        return response;
    }

    @Override
    protected void parseAttributes(GetDailySummaryResponse response, XmlPullParser parser) {
        // Calling the base first keeps the shared response attributes, so this override only has
        // to add the daily summary JSON.
        super.parseAttributes(response, parser);

        // An empty string is passed as getString's default for the dsjson attribute.
        response.setPlaylistJson(getString(parser, "dsjson", ""));

    }
}
