package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.notifications.webservice.parser.NotificationSubscriptionListParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetPushNotificationSettingsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the push notification settings. Several actions answer with them, each under its own
 * root element, so the root name is given by the request.
 */
public class GetPushNotificationSettingsResponseParser extends BaseResponseParser<GetPushNotificationSettingsResponse>
{
    private final String mRootTag;

    public GetPushNotificationSettingsResponseParser(String rootTag)
    {
        mRootTag = rootTag;
    }

    @Override
    protected GetPushNotificationSettingsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetPushNotificationSettingsResponse response = new GetPushNotificationSettingsResponse();
        parseResponse(mRootTag, response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(GetPushNotificationSettingsResponse response, XmlPullParser parser)
    {
        super.parseAttributes(response, parser);

        response.setSubscribedToPushNotifications(getBoolean(parser, "sp", false));
        response.setPushNotificationsPaused(getBoolean(parser, "pp", false));
        // 0: not paused, 1: paused by the user, 2: paused by the server's feedback service.
        response.setNotificationsPausedBits(getInteger(parser, "npb", 0));
        response.setNotificationsUpdated(getBoolean(parser, "nu", false));
    }

    /**
     * The subscriptions come only when the request asked for updated notifications.
     */
    @Override
    protected void parseInnerNode(String name, GetPushNotificationSettingsResponse response, XmlPullParser parser) throws IOException, XmlPullParserException
    {
        if ("nssl".equals(name))
        {
            response.setUpdatedNotifications(new NotificationSubscriptionListParser().parse(parser));
        }
    }
}
