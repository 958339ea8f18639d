/*
 * Parses the reply to a subscribe request. doParse passes the root element name "stnr" to the
 * inherited parseResponse, which fills a new response object and calls parseAttributes. That
 * method reads the common response fields first, then whether the subscription succeeded.
 */
package com.lorvirio.alarmmobile.android.feature.notifications.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.notifications.webservice.response.SubscribeToNotificationsResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SubscribeToNotificationsResponseParser extends BaseResponseParser<SubscribeToNotificationsResponse> {

    @Override
    protected SubscribeToNotificationsResponse doParse(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        SubscribeToNotificationsResponse subscribeToNotificationsResponse = new SubscribeToNotificationsResponse();

        parseResponse("stnr", subscribeToNotificationsResponse, xmlPullParser);

        return subscribeToNotificationsResponse;
    }

    @Override
    protected void parseAttributes(SubscribeToNotificationsResponse response, XmlPullParser xmlPullParser) {
        // The common base attributes must still be read, so super runs before the field specific
        // to this response.
        super.parseAttributes(response, xmlPullParser);

        // A missing "ss" attribute counts as failure, because the fallback is false.
        response.setSubscriptionSucceeded(getBoolean(xmlPullParser, "ss", false));
    }
}
