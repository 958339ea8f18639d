/*
 * Hands the walk to the base parseResponse with root "gcsvpr". The two overrides below then fill
 * the one returned response from the root's attributes and from its child elements.
 */
package com.lorvirio.alarmmobile.android.feature.csintegration.webservice;

import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;
import com.lorvirio.alarmmobile.android.webservice.parser.StringListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the reply of GetCSVerbalPasscode: root "gcsvpr" with the passcode in "p" and the list
 * "il" of rules, one text element "i" each.
 */
public class GetCSVerbalPasscodeResponseParser extends BaseResponseParser<GetCSVerbalPasscodeResponse> {
    @Override
    protected GetCSVerbalPasscodeResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetCSVerbalPasscodeResponse response = new GetCSVerbalPasscodeResponse();
        parseResponse("gcsvpr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(GetCSVerbalPasscodeResponse response, XmlPullParser parser) {
        // Called first, so that whatever the base reads from the root's attributes still lands on
        // the response.
        super.parseAttributes(response, parser);

        // A missing passcode ends up empty, and setPasscode would also turn a null into empty.
        response.setPasscode(getString(parser, "p", ""));
    }

    @Override
    protected void parseInnerNode(String name, GetCSVerbalPasscodeResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        // Other child elements are skipped here, which leaves the instructions empty when "il" is
        // absent.
        if ("il".equals(name)) {
            response.setInstructions(new StringListParser("i").parse(parser));
        }
    }
}
