/*
 * Holds the push-notification settings returned by a web-service call: whether push is subscribed,
 * whether it is paused, a paused-bits integer, and whether an updated subscription list came with
 * it. Each value is a plain field with a matching getter and setter, and none of them is checked.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.NotificationSubscription;

import java.util.List;

public class GetPushNotificationSettingsResponse extends BaseResponse {

    private boolean mSubscribedToPushNotifications;
    private boolean mPushNotificationsPaused;
    /**
     * The getter hands this int back unchanged, so callers do any bit masking themselves.
     */
    private int mNotificationsPausedBits;
    private boolean mNotificationsUpdated;
    /**
     * The setter stores the caller's list reference and the getter returns that same reference.
     * The field stays null until the setter is called.
     */
    private List<NotificationSubscription> mUpdatedNotifications;

    public boolean getSubscribedToPushNotifications() {
        return mSubscribedToPushNotifications;
    }

    public boolean getPushNotificationsPaused() { return mPushNotificationsPaused; }

    public int getNotificationsPausedBits() {
        return mNotificationsPausedBits;
    }

    public boolean getNotificationsUpdated() {
        return mNotificationsUpdated;
    }

    public List<NotificationSubscription> getUpdatedNotifications() {
        return mUpdatedNotifications;
    }

    public void setSubscribedToPushNotifications(final boolean subscribedToPushNotifications) {
        mSubscribedToPushNotifications = subscribedToPushNotifications;
    }

    public void setPushNotificationsPaused(final boolean pushNotificationsPaused) {
        mPushNotificationsPaused = pushNotificationsPaused;
    }

    public void setNotificationsPausedBits(final int notificationsPausedBits) {
        mNotificationsPausedBits = notificationsPausedBits;
    }

    public void setNotificationsUpdated(final boolean notificationsUpdated) {
        mNotificationsUpdated = notificationsUpdated;
    }

    public void setUpdatedNotifications(final List<NotificationSubscription> updatedNotifications) {
        mUpdatedNotifications = updatedNotifications;
    }

}
