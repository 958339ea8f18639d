/*
 * Builds a token request for one customer whose post data carries the reader id, names its action
 * BuzzOpenReader, and parses the reply with BuzzOpenReaderResponseParser.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.request;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.parser.BuzzOpenReaderResponseParser;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.BuzzOpenReaderResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Buzzes one reader's door open for a moment. The outcome arrives later through UberPoll, which
 * BuzzOpenRequestListener starts.
 */
public class BuzzOpenReaderRequest extends BaseTokenRequest<BuzzOpenReaderResponse> {

    public BuzzOpenReaderRequest(int customerId, int readerId) {
        super(customerId);

        // The reader id goes as decimal text under the key ReaderId, while the base constructor
        // handles the customer id.
        setPostData("ReaderId", Integer.toString(readerId));
    }

    @Override
    protected String getAction() {
        return "BuzzOpenReader";
    }

    @Override
    protected BuzzOpenReaderResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException {
        // A new parser is made for each reply.
        return new BuzzOpenReaderResponseParser().parse(xpp);
    }
}
