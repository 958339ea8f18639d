/*
 * A token request whose action is ReadersList and whose reply GetReadersListResponseParser turns
 * into a GetReadersListResponse; only the customer id passed to the base constructor shapes it.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.request;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.parser.GetReadersListResponseParser;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.GetReadersListResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the customer's access-control readers. It carries only the token fields.
 */
public class ReadersListRequest extends BaseTokenRequest<GetReadersListResponse> {

    public ReadersListRequest(int customerId) {
        super(customerId);
    }

    @Override
    protected String getAction() {
        return "ReadersList";
    }

    @Override
    protected GetReadersListResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException {
        // The parser puts the readers found under the rl element into the response, or leaves the
        // list empty.
        return new GetReadersListResponseParser().parse(xpp);
    }
}
