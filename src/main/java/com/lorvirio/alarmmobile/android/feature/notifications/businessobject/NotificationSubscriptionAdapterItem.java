/*
 * Pairs a subscription with a checkbox flag that the list adapter reads when binding a row and
 * writes when the user toggles it.
 */
package com.lorvirio.alarmmobile.android.feature.notifications.businessobject;

public class NotificationSubscriptionAdapterItem {
    private NotificationSubscription mmNotification;
    private boolean mmIsChecked;

    public NotificationSubscriptionAdapterItem(NotificationSubscription notification) {
        mmNotification = notification;

        // Every new item starts checked, so a fresh list shows all boxes ticked.
        mmIsChecked = true;
    }

    public boolean isChecked() {
        return mmIsChecked;
    }

    public void setChecked(boolean isChecked) {
        mmIsChecked = isChecked;
    }

    public NotificationSubscription getNotification() {
        return mmNotification;
    }
}
