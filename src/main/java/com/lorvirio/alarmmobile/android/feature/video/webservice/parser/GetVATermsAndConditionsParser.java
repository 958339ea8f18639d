/*
 * Turns the "gvatacr" reply into a GetVATermsAndConditionsResponse: doParse makes an empty
 * response and passes it to the base parser's parseResponse under that tag, and parseAttributes
 * adds the accepted-terms flag to the attributes the base parser reads.
 */
package com.lorvirio.alarmmobile.android.feature.video.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.webservice.response.GetVATermsAndConditionsResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "gvatacr" reply: whether the customer has accepted the clip donation terms ("hat").
 */
public class GetVATermsAndConditionsParser extends BaseResponseParser<GetVATermsAndConditionsResponse> {

    @Override
    protected GetVATermsAndConditionsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetVATermsAndConditionsResponse response = new GetVATermsAndConditionsResponse();
        parseResponse("gvatacr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(GetVATermsAndConditionsResponse response, XmlPullParser parser) {
        super.parseAttributes(response, parser);

        // The flag comes from the "hat" attribute, with false given as its default, and is read
        // after the base attributes.
        response.setHasAcceptedTerms(getBoolean(parser, "hat", false));
    }
}
