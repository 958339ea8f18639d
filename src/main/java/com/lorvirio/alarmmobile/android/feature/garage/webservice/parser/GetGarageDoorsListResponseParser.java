/*
 * Parses the reply to a garage door list request into a GetGarageDoorsListResponse. doParse gives
 * the root element's name to parseResponse, which fills the token status, and the child elements
 * it passes on reach parseInnerNode, where only the door list is read.
 */
package com.lorvirio.alarmmobile.android.feature.garage.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.GetGarageDoorsListResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads {@code <ggdlr ts="0"><gdl><gd did cid n s src/>...</gdl></ggdlr>}.
 */
public class GetGarageDoorsListResponseParser extends BaseResponseParser<GetGarageDoorsListResponse> {

    @Override
    protected GetGarageDoorsListResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetGarageDoorsListResponse response = new GetGarageDoorsListResponse();
        parseResponse("ggdlr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetGarageDoorsListResponse response, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        if ("gdl".equals(name)) {
            // A fresh item parser with its default entry name reads each door, and any other child
            // element is skipped here.
            response.setGarageDoorsList(new GarageDoorItemListParser().parse(parser));
        }
    }
}
