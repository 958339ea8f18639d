/*
 * Turns the upsell offer reply into a response that holds a single offer. The offer is modelled as
 * an EventMessageItem built straight from the attributes of the "uo" element, with no list parser
 * involved.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.eventmessage.businessobject.EventMessageItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetUpsellOfferDetailsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the reply of GetUpsellOfferDetails: root "guodr" holding one "uo" element, the offer, with
 * its id "id", title "t", text "m" and image address "iu".
 */
public class GetUpsellOfferDetailsResponseParser extends BaseResponseParser<GetUpsellOfferDetailsResponse>
{
    @Override
    protected GetUpsellOfferDetailsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetUpsellOfferDetailsResponse response = new GetUpsellOfferDetailsResponse();
        parseResponse("guodr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetUpsellOfferDetailsResponse response, XmlPullParser parser) throws IOException, XmlPullParserException
    {
        // The offer comes only from attributes read while the parser is on the "uo" start tag.
        // With no "uo", setUpsellOfferItem is never called. If the reply held several, each call
        // would replace the offer and the last would remain.
        if ("uo".equals(name))
        {
            EventMessageItem offer = new EventMessageItem();
            offer.setMessageId(getInteger(parser, "id", -1));
            offer.setTitle(getString(parser, "t", ""));
            offer.setMessage(getString(parser, "m", ""));
            offer.setImageUrl(getString(parser, "iu", ""));
            response.setUpsellOfferItem(offer);
        }
    }
}
