/*
 * Parses the lights list reply. parseResponse, given the root name gllr, hands inner elements to
 * parseInnerNode: ltl fills the lights through LightItemListParser and lgl fills the groups
 * through LightGroupItemListParser. This method ignores any other name. Light commands answer with
 * this same reply, so it also reads the state after a command.
 */
package com.lorvirio.alarmmobile.android.feature.lights.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetLightsListResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads {@code <gllr ts="0"><ltl><lt .../>...</ltl><lgl><lg .../>...</lgl></gllr>}. Light commands
 * answer with the same reply, holding the lights as they are after the command.
 */
public class GetLightsListResponseParser extends BaseResponseParser<GetLightsListResponse> {

    @Override
    protected GetLightsListResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetLightsListResponse response = new GetLightsListResponse();
        parseResponse("gllr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetLightsListResponse response, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        if ("ltl".equals(name)) {
            response.setLightsList(new LightItemListParser().parse(parser));
        } else if ("lgl".equals(name)) {
            response.setLightGroupsList(new LightGroupItemListParser().parse(parser));
        }
    }
}
