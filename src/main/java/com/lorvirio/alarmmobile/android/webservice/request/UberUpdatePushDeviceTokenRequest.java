package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.util.StringUtils;

/**
 * Sends the device's current push token for an existing subscription, which also resumes pushes
 * the server paused because the old token failed. The reply carries the push notification
 * settings, under root "uupdtr".
 */
public class UberUpdatePushDeviceTokenRequest extends GetPushNotificationSettingsRequest
{
    public UberUpdatePushDeviceTokenRequest(int customerId, String devicePushToken)
    {
        super(customerId, "uupdtr");

        // A null or empty token is left out rather than sent empty, as on subscribing.
        if (!StringUtils.isNullOrEmpty(devicePushToken))
        {
            setPostData("DevicePushToken", devicePushToken);
        }
    }

    @Override
    protected String getAction()
    {
        return "UberUpdatePushDeviceToken";
    }
}
