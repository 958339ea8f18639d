/*
 * Turns a LocksList reply into a GetLocksListResponse. doParse creates the response with an empty
 * lock list and then reads the gllr root. parseInnerNode replaces that list with the one
 * LockItemListParser reads from the ll element.
 */
package com.lorvirio.alarmmobile.android.feature.locks.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;
import com.lorvirio.alarmmobile.android.webservice.parser.LockItemListParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetLocksListResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads {@code <gllr ts="0"><ll><l did cid n s srl slc ise/>...</ll></gllr>}. The lock list is
 * never left null, because GetLocksListResponse.equals reads both lists.
 */
public class GetLocksListResponseParser extends BaseResponseParser<GetLocksListResponse> {

    @Override
    protected GetLocksListResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetLocksListResponse response = new GetLocksListResponse();
        // Set before parsing so that a reply without an ll element still yields an empty, non-null
        // list.
        response.setLocksList(new ArrayList<>());
        parseResponse("gllr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetLocksListResponse response, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        // Any other child element is ignored here.
        if ("ll".equals(name)) {
            response.setLocksList(new LockItemListParser().parse(parser));
        }
    }
}
