package com.lorvirio.alarmmobile.android.webservice.request;

/**
 * Pauses or resumes the pushes to this device without dropping its subscription. The reply
 * carries the push notification settings as they stand after the change, under root "uppnr".
 */
public class UberPausePushNotificationsRequest extends GetPushNotificationSettingsRequest
{
    public UberPausePushNotificationsRequest(int customerId, boolean pause)
    {
        super(customerId, "uppnr");

        setPostData("Pause", Boolean.toString(pause));
    }

    @Override
    protected String getAction()
    {
        return "UberPausePushNotifications";
    }
}
