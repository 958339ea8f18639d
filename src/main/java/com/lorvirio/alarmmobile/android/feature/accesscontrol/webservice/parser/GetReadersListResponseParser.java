/*
 * Creates a GetReadersListResponse and lets the shared parseResponse walk the grlr element.
 * Through the parseInnerNode hook, an rl child is handed to ReaderItemListParser, and its result
 * becomes the reader list.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.GetReadersListResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;
import com.lorvirio.alarmmobile.android.webservice.parser.ReaderItemListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads {@code <grlr ts="0"><rl><r did cid n s/>...</rl></grlr>}.
 */
public class GetReadersListResponseParser extends BaseResponseParser<GetReadersListResponse> {

    @Override
    protected GetReadersListResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetReadersListResponse response = new GetReadersListResponse();
        parseResponse("grlr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetReadersListResponse response, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        // Other inner node names are ignored. If rl never appears, the response keeps its empty
        // list, and a null result from the list parser is turned into an empty list by
        // setReaderItems.
        if ("rl".equals(name)) {
            response.setReaderItems(new ReaderItemListParser().parse(parser));
        }
    }
}
