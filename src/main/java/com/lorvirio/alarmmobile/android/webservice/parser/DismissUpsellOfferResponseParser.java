/*
 * Reads the dismiss reply by letting the base find "duor", then adding one flag to the base token
 * status; children are skipped.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.DismissUpsellOfferResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the reply of DismissUpsellOffer: root "duor", "s" whether the offer was dismissed.
 */
public class DismissUpsellOfferResponseParser extends BaseResponseParser<DismissUpsellOfferResponse>
{
    @Override
    protected DismissUpsellOfferResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        DismissUpsellOfferResponse response = new DismissUpsellOfferResponse();
        // Throws XmlPullParserException when "duor" is missing.
        parseResponse("duor", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(DismissUpsellOfferResponse response, XmlPullParser parser)
    {
        // Without this call "ts" would go unread.
        super.parseAttributes(response, parser);

        // A missing "s" reads as not dismissed.
        response.setSuccess(getBoolean(parser, "s", false));
    }
}
