/*
 * Builds the LocksList call for one customer and parses its reply with GetLocksListResponseParser.
 * As a result, the lock list in the response is non-null even when the reply has no ll element.
 */
package com.lorvirio.alarmmobile.android.feature.locks.webservice.request;

import com.lorvirio.alarmmobile.android.feature.locks.webservice.parser.GetLocksListResponseParser;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetLocksListResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the customer's locks. It carries only the token fields.
 */
public class LocksListRequest extends BaseTokenRequest<GetLocksListResponse> {

    public LocksListRequest(int customerId) {
        super(customerId);
    }

    @Override
    protected String getAction() {
        return "LocksList";
    }

    @Override
    protected GetLocksListResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException {
        // A new parser is created for each reply, so no parser state carries over between calls.
        return new GetLocksListResponseParser().parse(xpp);
    }
}
