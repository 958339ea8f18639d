/*
 * A request bound to one system id that names the GetVATermsAndConditions action and adds no post
 * data of its own. Its XML reply goes to a new GetVATermsAndConditionsParser, which produces a
 * GetVATermsAndConditionsResponse carrying the acceptance flag.
 */
package com.lorvirio.alarmmobile.android.feature.video.webservice.request;

import com.lorvirio.alarmmobile.android.feature.video.webservice.parser.GetVATermsAndConditionsParser;
import com.lorvirio.alarmmobile.android.feature.video.webservice.response.GetVATermsAndConditionsResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetVATermsAndConditionsRequest extends BaseTokenRequest<GetVATermsAndConditionsResponse> {

    public GetVATermsAndConditionsRequest(int systemId) {
        super(systemId);
    }

    @Override
    protected GetVATermsAndConditionsResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new GetVATermsAndConditionsParser().parse(parser);
    }

    @Override
    protected String getAction() {
        return "GetVATermsAndConditions";
    }
}
