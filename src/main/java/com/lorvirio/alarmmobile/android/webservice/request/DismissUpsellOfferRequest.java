package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.DismissUpsellOfferResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.DismissUpsellOfferResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Tells the service that the user dismissed an upsell offer, and why.
 */
public class DismissUpsellOfferRequest extends BaseTokenRequest<DismissUpsellOfferResponse>
{
    public DismissUpsellOfferRequest(int customerId, int upsellOfferId, boolean notInterested)
    {
        super(customerId);

        setPostData("UpsellOfferId", Integer.toString(upsellOfferId));
        // The reason: true when the user is not interested, false when the offer is not relevant.
        setPostData("NotInterested", Boolean.toString(notInterested));
    }

    @Override
    protected String getAction()
    {
        return "DismissUpsellOffer";
    }

    @Override
    protected DismissUpsellOfferResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new DismissUpsellOfferResponseParser().parse(xpp);
    }
}
