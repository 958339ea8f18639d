/*
 * Reuses the push settings request and its parser with a different root tag, overrides the action,
 * and adds a TurnOn flag plus an optional token and contact description.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.util.StringUtils;

public class UberSubscribeToPushNotificationsRequest extends GetPushNotificationSettingsRequest
{
    public UberSubscribeToPushNotificationsRequest(int customerId,boolean value, boolean getUpdatedNotifications, String devicePushToken, String ContactDescription)
    {
        super(customerId,getUpdatedNotifications, "ustpnr");

        setPostData("TurnOn", Boolean.toString(value));

        // A null or empty value leaves DevicePushToken out of the post data entirely;
        // ContactDescription below follows the same rule.
        if (!StringUtils.isNullOrEmpty(devicePushToken))
        {
            setPostData("DevicePushToken", devicePushToken);
        }

        if (!StringUtils.isNullOrEmpty(ContactDescription))
        {
            setPostData("ContactDescription", ContactDescription);
        }
    }

    @Override
    protected String getAction()
    {
        return "UberSubscribeToPushNotifications";
    }
}
