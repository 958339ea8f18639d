package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetReferAFriendResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the reply of GetReferAFriend: root "grafr" with the page title "fpt", page text "fpm",
 * dealer image name "di", e-mail subject "es" and e-mail body "eb" (HTML).
 */
public class GetReferAFriendResponseParser extends BaseResponseParser<GetReferAFriendResponse>
{
    @Override
    protected GetReferAFriendResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetReferAFriendResponse response = new GetReferAFriendResponse();
        parseResponse("grafr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(GetReferAFriendResponse response, XmlPullParser parser)
    {
        super.parseAttributes(response, parser);

        response.setFeaturePageTitle(getString(parser, "fpt", ""));
        response.setFeaturePageMessage(getString(parser, "fpm", ""));
        response.setDealerImage(getString(parser, "di", ""));
        response.setEmailSubject(getString(parser, "es", ""));
        response.setEmailMessage(getString(parser, "eb", ""));
    }
}
