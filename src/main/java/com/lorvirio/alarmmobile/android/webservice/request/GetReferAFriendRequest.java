/*
 * Fetches the refer-a-friend page of the dealer for one customer. With no fields of its own, the
 * form carries only the token fields, and GetReferAFriendResponseParser reads the reply.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetReferAFriendResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetReferAFriendResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the refer-a-friend page of the customer's dealer.
 */
public class GetReferAFriendRequest extends BaseTokenRequest<GetReferAFriendResponse>
{
    public GetReferAFriendRequest(int customerId)
    {
        super(customerId);
    }

    @Override
    protected String getAction()
    {
        // This is appended after a slash to the base URL, so the post goes to
        // baseUrl/GetReferAFriend.
        return "GetReferAFriend";
    }

    @Override
    protected GetReferAFriendResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new GetReferAFriendResponseParser().parse(xpp);
    }
}
