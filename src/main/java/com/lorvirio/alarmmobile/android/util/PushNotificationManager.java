/*
 * Keeps the app's push-notification subscription in step with the server by turning user toggles,
 * FCM token refreshes and fetched settings into queued web requests, each for the selected
 * customer. mLatestResponse is the shared state: handleGetPushSettingsResponse replaces it with
 * the server's view, and togglePushNotifications edits it locally right after queuing requests, so
 * callers that read it see the expected state before any reply comes back. It is null until one of
 * those two methods sets it. While it is null, onFirebaseTokenRefresh sends nothing, so settings
 * should be fetched or toggled before token refreshes can reach the server.
 */
package com.lorvirio.alarmmobile.android.util;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.permission.FCMPermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.GetPushNotificationSettingsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.UberPausePushNotificationsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.UberSubscribeToPushNotificationsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.UberUpdatePushDeviceTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetPushNotificationSettingsResponse;

/**
 * Manages push notification state and attempts to maintain consistency between the server,
 * the framework's assumptions about FCM tokens, and the device's receptivity to the token.
 */

public class PushNotificationManager {

    /**
     * Last known subscription state. The server sets it through handleGetPushSettingsResponse;
     * toggles change it locally before the server has confirmed anything.
     */
    private GetPushNotificationSettingsResponse mLatestResponse;

    private AlarmApplication mAlarmMobile;

    /**
     * The AlarmMobile app is kept for its FCM token, its selected customer id, its request
     * processor and its permission data.
     */
    public PushNotificationManager(AlarmMobile app) {
        mAlarmMobile = app;
    }

    public void handleGetPushSettingsResponse(GetPushNotificationSettingsResponse getPushNotificationSettingsResponse) {
        mLatestResponse = getPushNotificationSettingsResponse;
        // Expects a non-null response. Paused bit values read as follows: 0 means active, 1 means
        // paused by the user, and 2 means paused by the feedback service. Any other value is
        // ignored without logging.
        if (mLatestResponse.getSubscribedToPushNotifications()) { // subscribed
            // If the notifications are paused by the feedback service, send the current token again
            switch (mLatestResponse.getNotificationsPausedBits()) {
                case 0:
                    AlarmLogger.i("device subscribed to notifications, notifications are not paused.");
                    break;
                case 1:
                    AlarmLogger.i("device subscribed to notifications but they are paused by the user.");
                    break;
                case 2:
                    // Resending the current token is the only step taken to recover from a
                    // feedback-service pause. If no token is available, the pause stays and only
                    // an error is logged.
                    String fcmToken = mAlarmMobile.getFirebaseToken();
                    if (fcmToken != null) {
                        updateDeviceToken(fcmToken);
                    } else {
                        AlarmLogger.e("device subscribed to push but notifications paused by feedback service. Attempted to update token but the FCM token is null!");
                    }
                    break;
            }
        } else {
            AlarmLogger.i("device is not subscribed to notifications.");
        }
    }

    public void onFirebaseTokenRefresh() {
        // The token is read and the request queued on the UI thread, not on the thread that
        // reported the refresh.
        mAlarmMobile.postToUiThread(new Runnable() {
            @Override
            public void run() {
                String fcmToken = mAlarmMobile.getFirebaseToken();
                AlarmLogger.i("Refreshed FCM token");
                // The token is sent only when the last known state says subscribed. Unsubscribed
                // devices, or ones whose settings are still unknown, keep the old token on the
                // server until they subscribe.
                if (mLatestResponse != null && mLatestResponse.getSubscribedToPushNotifications()) {
                    updateDeviceToken(fcmToken);
                }
            }
        });
    }

    /**
     * Only queues the request. The reply goes to a BaseModelRequestListener bound to the
     * application.
     */
    public void sendGetPushNotificationsSettingsRequest(boolean shouldGetNotificationSettings) {
        GetPushNotificationSettingsRequest getPushNotificationSettingsRequest = new GetPushNotificationSettingsRequest(
                mAlarmMobile.getSelectedCustomerId(),
                shouldGetNotificationSettings);
        getPushNotificationSettingsRequest
                .setListener(new BaseModelRequestListener<>(getPushNotificationSettingsRequest, mAlarmMobile));
        mAlarmMobile.getRequestProcessor().queueRequest(getPushNotificationSettingsRequest);
    }

    private void updateDeviceToken(String fcmToken) {
        AlarmLogger.i("updating FCM token");

        UberUpdatePushDeviceTokenRequest updateTokenRequest =
                new UberUpdatePushDeviceTokenRequest(
                        mAlarmMobile.getSelectedCustomerId(),
                        fcmToken);
        updateTokenRequest.setListener(new BaseModelRequestListener<>(updateTokenRequest,
                mAlarmMobile));
        mAlarmMobile.getRequestProcessor().queueRequest(updateTokenRequest);
    }

    /**
     * Returns true only when a token exists and the subscribe request has been queued, not when
     * the server has accepted it. With no token, nothing is queued and it returns false.
     */
    private boolean subscribeToPushNotifications(boolean shouldGetNotificationSettings) {
        String fcmToken = mAlarmMobile.getFirebaseToken();
        AlarmLogger.i("Subscribing to push notifications.");

        if (fcmToken != null) {
            UberSubscribeToPushNotificationsRequest subscribeToPushNotificationsRequest =
                    new UberSubscribeToPushNotificationsRequest(
                            mAlarmMobile.getSelectedCustomerId(),
                            true,
                            shouldGetNotificationSettings,
                            fcmToken,
                            VersionUtils.getPhoneDescription());
            subscribeToPushNotificationsRequest.setListener(new BaseModelRequestListener<>(
                    subscribeToPushNotificationsRequest,
                    mAlarmMobile));
            mAlarmMobile.getRequestProcessor().queueRequest(subscribeToPushNotificationsRequest);
            return true;
        } else {
            AlarmLogger.e("Attempted to subscribe to push but the FCM token was null.");
            return false;
        }
    }

    /**
     * Used by togglePushNotifications: true when switching off an existing subscription, false
     * when switching it back on.
     */
    private void pausePushNotifications(boolean pause) {
        AlarmLogger.i("Updating push pause state. pauseOn=" + pause);
        UberPausePushNotificationsRequest pausePushNotificationsRequest =
                new UberPausePushNotificationsRequest(
                        mAlarmMobile.getSelectedCustomerId(),
                        pause);

        pausePushNotificationsRequest
                .setListener(new BaseModelRequestListener<>(pausePushNotificationsRequest, mAlarmMobile));
        mAlarmMobile.getRequestProcessor().queueRequest(pausePushNotificationsRequest);
    }


    /**
     * Toggles push notifications.
     *
     * @param on                                         toggles push notifications on if true, off otherwise.
     * @param shouldGetNotificationSettingsOnSubscribeToPush whether or not to get notification settings after subscribing to push notifications
     */
    public void togglePushNotifications(boolean on, boolean shouldGetNotificationSettingsOnSubscribeToPush) {
        if (on) {
            if (canChangeDeviceNotificationSettings()) {
                // An existing subscription is unpaused and its token resent instead of subscribing
                // again. Local state is set to subscribed, not paused and bits 0. With no token yet,
                // none is sent; onFirebaseTokenRefresh sends it once it arrives.
                if (mLatestResponse != null && mLatestResponse.getSubscribedToPushNotifications()) {
                    pausePushNotifications(false); // unpause notifications
                    String fcmToken = mAlarmMobile.getFirebaseToken();
                    if (fcmToken != null) {
                        updateDeviceToken(fcmToken);
                    }
                    mLatestResponse.setSubscribedToPushNotifications(true);
                    mLatestResponse.setPushNotificationsPaused(false);
                    mLatestResponse.setNotificationsPausedBits(0);
                } else {
                    // The old state is replaced by a new response that records only whether the
                    // subscribe request was queued; the paused fields keep the response's own
                    // defaults.
                    mLatestResponse = new GetPushNotificationSettingsResponse();
                    if (subscribeToPushNotifications(shouldGetNotificationSettingsOnSubscribeToPush)) {
                        mLatestResponse.setSubscribedToPushNotifications(true);
                    } else {
                        mLatestResponse.setSubscribedToPushNotifications(false);
                    }
                }
                // Analytics are recorded only when the permission check passes; a denied attempt
                // is only logged.
                ADCAnalyticsUtilsActions.toggle(true, "Push Notifications", "Notification Settings");
            } else {
                AlarmLogger.e("Attempted to enable push but selected customer doesn't have permission to!");
            }
        } else {
            // Turning off only pauses an existing subscription and never unsubscribes. No
            // permission check runs on this path. Paused bits 1 matches the "paused by the user"
            // case in handleGetPushSettingsResponse.
            if (mLatestResponse != null && mLatestResponse.getSubscribedToPushNotifications()) {
                pausePushNotifications(true); // pause notifications
                mLatestResponse.setPushNotificationsPaused(true);
                mLatestResponse.setNotificationsPausedBits(1);
            } else {
                // With no known subscription, no request is sent and the local state just becomes
                // unsubscribed.
                mLatestResponse = new GetPushNotificationSettingsResponse();
                mLatestResponse.setSubscribedToPushNotifications(false);
            }
            ADCAnalyticsUtilsActions.toggle(false, "Push Notifications", "Notification Settings");
        }
    }

    /**
     * May return null if settings have not been fetched and no toggle has run yet.
     */
    public GetPushNotificationSettingsResponse getPushNotificationSettingsResponse() {
        return mLatestResponse;
    }

    /**
     * Reads the selected customer's current permissions on every call, so the result follows
     * customer switches without any cached state.
     */
    public boolean canChangeDeviceNotificationSettings() {
        FCMPermissionsChecker permissionsChecker = new FCMPermissionsChecker();
        return permissionsChecker.canEditDeviceNotificationSettings(
                mAlarmMobile.getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager());
    }

    /**
     * Same lookup as canChangeDeviceNotificationSettings, but asks for view rather than edit
     * permission.
     */
    public boolean canViewDeviceNotificationSettings() {
        FCMPermissionsChecker permissionsChecker = new FCMPermissionsChecker();
        return permissionsChecker.canViewDeviceNotificationSettings(
                mAlarmMobile.getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager());
    }
}
