/*
 * Parses a list of notification subscriptions: the base list parser collects each element named
 * "nsi" and hands it to doParseListElement.
 */
package com.lorvirio.alarmmobile.android.feature.notifications.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.NotificationSubscription;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NotificationSubscriptionListParser extends ArrayListParser<NotificationSubscription> {

    @Override
    protected String getListElementName() {
        return "nsi";
    }

    @Override
    protected NotificationSubscription doParseListElement(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        // A new item parser is made for each element, so no parser state carries from one
        // subscription to the next.
        return new NotificationSubscriptionItemParser().parse(xmlPullParser);
    }
}
