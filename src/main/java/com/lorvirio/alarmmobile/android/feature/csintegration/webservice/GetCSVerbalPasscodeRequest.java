package com.lorvirio.alarmmobile.android.feature.csintegration.webservice;

import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the customer's verbal passcode at the central station and the rules a new one must
 * follow.
 */
public class GetCSVerbalPasscodeRequest extends BaseTokenRequest<GetCSVerbalPasscodeResponse> {
    public GetCSVerbalPasscodeRequest(int customerId) {
        super(customerId);
    }

    @Override
    protected String getAction() {
        return "GetCSVerbalPasscode";
    }

    @Override
    protected GetCSVerbalPasscodeResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException {
        return new GetCSVerbalPasscodeResponseParser().parse(xpp);
    }
}
