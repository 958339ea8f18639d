/*
 * Builds the token request for the GetPushNotificationSettings action. Every constructor chains to
 * the three-argument form, which stores the XML root tag and posts GetUpdatedNotifications. The
 * stored tag is later handed to the response parser, so subclasses can supply their own root tag
 * and action while reusing the same parsing.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetPushNotificationSettingsResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetPushNotificationSettingsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetPushNotificationSettingsRequest extends BaseTokenRequest<GetPushNotificationSettingsResponse>
{
       
    
    /**
     * Root element name passed to the response parser in doParseXml; it is set once, in the
     * constructor.
     */
    private String mXmlRootTag;

    public GetPushNotificationSettingsRequest(int customerId,boolean getUpdatedNotifications)
    {
        this(customerId,getUpdatedNotifications, "gpnsr");
    }

    public GetPushNotificationSettingsRequest(int customerId, String xmlRootTag)
    {
        // This overload always posts GetUpdatedNotifications as false.
        this(customerId,false, xmlRootTag);
    }

    public GetPushNotificationSettingsRequest(int customerId,boolean getUpdatedNotifications, String xmlRootTag)
    {
        super(customerId);

        mXmlRootTag = xmlRootTag;
        setPostData("GetUpdatedNotifications", Boolean.toString(getUpdatedNotifications));
    }

    @Override
    protected String getAction()
    {
        return "GetPushNotificationSettings";
    }

    @Override
    protected GetPushNotificationSettingsResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new GetPushNotificationSettingsResponseParser(mXmlRootTag).parse(xpp);
    }
}
