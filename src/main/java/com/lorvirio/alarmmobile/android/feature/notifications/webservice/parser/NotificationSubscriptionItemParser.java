/*
 * Turns one XML element into a NotificationSubscription. doParse creates an empty object and fills
 * it from the element's short-keyed attributes. Each getter call passes a key and the value to use
 * if nothing is read, so a partial element still produces a complete object. The attribute reading
 * lives in the protected parseAttributes so a subclass can add fields.
 */
package com.lorvirio.alarmmobile.android.feature.notifications.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.NotificationStateEnum;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.NotificationSubscription;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NotificationSubscriptionItemParser extends BaseParser<NotificationSubscription> {

    @Override
    protected NotificationSubscription doParse(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        NotificationSubscription notificationSubscription = new NotificationSubscription();

        parseAttributes(notificationSubscription, xmlPullParser);

        return notificationSubscription;
    }

    protected void parseAttributes(NotificationSubscription notificationSubscription, XmlPullParser xmlPullParser) {
        notificationSubscription.setName(getString(xmlPullParser, "n", ""));
        // A -1 id or type marks a value the element did not supply, since those are the fallbacks
        // passed here.
        notificationSubscription.setNotificationId(getLong(xmlPullParser, "ni", -1L));
        notificationSubscription.setNotificationType(getInteger(xmlPullParser, "nt", -1));
        notificationSubscription.setDescription(getString(xmlPullParser, "d", ""));
        notificationSubscription.setEditUrl(getString(xmlPullParser, "eu", ""));
        // An unread state passes 0 to NotificationStateEnum.fromInt, so that enum decides what 0
        // maps to.
        notificationSubscription.setNotificationState(NotificationStateEnum.fromInt(getInteger(xmlPullParser, "nst", 0)));
        notificationSubscription.setSubscribed(getBoolean(xmlPullParser, "s", false));
        notificationSubscription.setNumRecipients(getInteger(xmlPullParser, "nr", 0));
    }
}
