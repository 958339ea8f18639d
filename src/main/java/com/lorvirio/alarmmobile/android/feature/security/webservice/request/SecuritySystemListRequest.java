package com.lorvirio.alarmmobile.android.feature.security.webservice.request;

import com.lorvirio.alarmmobile.android.feature.security.webservice.parser.SecuritySystemListResponseParser;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Request for the customer's security system: partitions with their arming states and options,
 * open or bypassed sensors and troubles. No fields besides the token fields.
 */
public class SecuritySystemListRequest extends BaseTokenRequest<GetSecuritySystemListResponse> {

    public SecuritySystemListRequest(int customerId) {
        super(customerId);
    }

    @Override
    protected String getAction() {
        return "SecuritySystemList";
    }

    @Override
    protected GetSecuritySystemListResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new SecuritySystemListResponseParser().parse(parser);
    }
}
