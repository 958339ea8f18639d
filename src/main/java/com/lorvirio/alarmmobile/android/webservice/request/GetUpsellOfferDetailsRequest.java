/*
 * Fetches one upsell offer by its id. The id is posted as UpsellOfferId beside the token fields,
 * and GetUpsellOfferDetailsResponseParser builds the reply.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetUpsellOfferDetailsResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetUpsellOfferDetailsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the upsell offer the dashboard named (GetDashboardResponse.getUpsellOfferId).
 */
public class GetUpsellOfferDetailsRequest extends BaseTokenRequest<GetUpsellOfferDetailsResponse>
{
    public GetUpsellOfferDetailsRequest(int customerId, int upsellOfferId)
    {
        super(customerId);

        // The int is sent as decimal text, so an id of 42 posts UpsellOfferId=42. Nothing here
        // checks that the id came from the dashboard.
        setPostData("UpsellOfferId", Integer.toString(upsellOfferId));
    }

    @Override
    protected String getAction()
    {
        return "GetUpsellOfferDetails";
    }

    @Override
    protected GetUpsellOfferDetailsResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new GetUpsellOfferDetailsResponseParser().parse(xpp);
    }
}
