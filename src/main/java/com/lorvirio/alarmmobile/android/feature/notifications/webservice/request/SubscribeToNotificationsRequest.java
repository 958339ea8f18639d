/*
 * Builds the token-authenticated request that updates notification subscriptions and removes
 * others in one call. The constructor wraps each subscription's command XML in nss and nssl tags
 * and posts it as NotificationSubscriptionsList. It joins the ids to delete into a
 * semicolon-separated string posted as NotificationUnsubscriptionIds. The server action is
 * "SubscribeToNotifications", and the reply goes to SubscribeToNotificationsResponseParser.
 */
package com.lorvirio.alarmmobile.android.feature.notifications.webservice.request;

import android.text.TextUtils;

import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.NotificationSubscription;
import com.lorvirio.alarmmobile.android.feature.notifications.webservice.parser.SubscribeToNotificationsResponseParser;
import com.lorvirio.alarmmobile.android.feature.notifications.webservice.response.SubscribeToNotificationsResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SubscribeToNotificationsRequest extends BaseTokenRequest<SubscribeToNotificationsResponse> {

    public SubscribeToNotificationsRequest(int customerId, ArrayList<NotificationSubscription> subscriptionUpdateList,
                                           ArrayList<Long> deleteIds) {
        super(customerId);

        StringBuilder xml = new StringBuilder();

        startXml(xml);

        // subscriptionUpdateList must be non-null, since the for-each loop dereferences it; an
        // empty list still posts the empty wrapper "<nss><nssl></nssl></nss>".
        for (NotificationSubscription subscriptionUpdate : subscriptionUpdateList) {
            xml.append(subscriptionUpdate.getCommandXml());
        }

        // Both closing tags must be appended before the builder is turned into a string, or the
        // posted XML is left unclosed.
        endXml(xml);
        postData(xml);

        // For delete ids 5 and 9 this gives "5;9"; an empty list gives an empty string.
        String subIdsXml = TextUtils.join(";", deleteIds);
        subIdsXml = subIdsXml == null ? "" : subIdsXml;
        setPostData("NotificationUnsubscriptionIds", subIdsXml);
    }

    private void startXml(StringBuilder xml) {
        xml.append("<nss>");
        xml.append("<nssl>");
    }

    private void endXml(StringBuilder xml) {
        xml.append("</nssl>");
        xml.append("</nss>");
    }

    private void postData(StringBuilder xml) {
        setPostData("NotificationSubscriptionsList", xml.toString());
    }

    @Override
    protected String getAction() {
        return "SubscribeToNotifications";
    }

    @Override
    protected SubscribeToNotificationsResponse doParseXml(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        return new SubscribeToNotificationsResponseParser().parse(xmlPullParser);
    }
}
