/*
 * Turns each incoming Firebase push into at most one system notification, and optionally
 * acknowledges the push back to the server. onMessageReceived parses the data map once into a
 * NotificationContent. When no thumbnail URL is present it calls generateNotification at once.
 * Otherwise it schedules a job, passing the same content as Bundle extras through writeToBundle.
 * generateNotification sets the tap intent's launch extras from the actionable type, event type
 * and permissions, adds action buttons and a dismiss intent, and lets buildNotification choose
 * sound and channel. It then posts under id 1 after clearing every other notification.
 */
package com.lorvirio.alarmmobile.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.lorvirio.alarmmobile.android.businessobject.LaunchActionTypeEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.AcknowledgePushInformation;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.DownloadImageFromUrlInformation;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.PushRingtoneCategoryEnum;
import com.lorvirio.alarmmobile.android.feature.notifications.util.NotificationChannelHelper;
import com.lorvirio.alarmmobile.android.feature.notifications.util.PushNotificationSoundUtil;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.GsonUtils;
import com.lorvirio.alarmmobile.android.util.IntentUtils;
import com.lorvirio.alarmmobile.android.util.ListUtils;
import com.lorvirio.alarmmobile.android.util.NotificationUtils;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.AcknowledgePushNotificationRequest;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service that extends FirebaseMessagingService and receives push notifications from firebase and then decides what to do with them.
 */
public class AlarmFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Created on the first message this service instance receives and reused after that.
     * generateRichPushNotification reads it without a null check, so it must be set before that
     * method runs.
     */
    protected FirebaseJobDispatcher mDispatcher;

    /**
     * Runs once per push. Parsing happens first, because both the acknowledgement and the
     * notification path read the parsed fields. The acknowledgement is queued before any
     * notification work starts. A null bitmap is passed on the direct path so that getBuilder
     * falls back to big-text style.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AlarmLogger.v("Message received");

        // rich push
        if (mDispatcher == null) {
            // Uses the application context, so the dispatcher does not keep this particular
            // service Context as its own.
            mDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(getApplicationContext()));
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData() != null) {
            // Never throws on a missing or malformed field. Each numeric field falls back to a
            // default (for example -1 for customer, device and event ids), so any data map yields
            // usable content.
            final NotificationContent notificationContent = new NotificationContent(remoteMessage);
            final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            final AlarmMobile application = AlarmMobile.getApplicationInstance();
            // Only set when the payload carried AcknowledgePushPreAction JSON that deserialized to
            // a non-null object. Pushes without it are shown without acknowledging.
            if (notificationContent.acknowledgePushInformation != null) {
                sendAcknowledgePushNotificationRequest(notificationContent.acknowledgePushInformation);
            }

            // The image-download path is chosen purely by whether DownloadImageFromUrlPreAction
            // parsed to an object. The URL inside it is not checked here.
            if (notificationContent.downloadImageFromUrlInfo == null) {
                AlarmLogger.d("DownloadImageFromUrlInfo is null - No url for the notification thumbnail was received");
                generateNotification(application, getApplicationContext(), remoteMessage, notificationContent, notificationManager, null);
            } else {
                AlarmLogger.d("A url for the notification thumbnail was received. Thumbnail properties are: " +
                        notificationContent.downloadImageFromUrlInfo);
                // Nothing is posted on this path. The content travels to the job only through its
                // extras, so any field that writeToBundle omits does not reach the job.
                generateRichPushNotification(notificationContent);
            }
        } else {
            // getLogMessage writes one line per data key as key, value and the value's class name.
            AlarmLogger.e("FCM message did not display due to missing fields: \n" + getLogMessage(remoteMessage));
        }
    }

    // A new push token is kept by the application, which sends it on when subscribed.
    @Override
    public void onNewToken(String token) {
        AlarmMobile.getApplicationInstance().setFirebaseToken(token);
    }

    // begin rich push
    private void generateRichPushNotification(NotificationContent notificationContent) {
        // The fixed tag combined with setReplaceCurrent(true) means a second rich push that
        // arrives before the first job runs replaces the pending job instead of adding a second
        // one. Trigger.NOW with ON_ANY_NETWORK runs it as soon as any connection exists.
        // DEFAULT_EXPONENTIAL backs off between retries, and Lifetime.FOREVER keeps the job
        // scheduled across a device reboot.
        Job downloadThumbnailJob = mDispatcher.newJobBuilder()
                .setService(AlarmFirebaseNotificationJobService.class)
                .setTag(AlarmFirebaseNotificationJobService.class.getCanonicalName())
                .setReplaceCurrent(true)
                .setLifetime(Lifetime.FOREVER)
                .setTrigger(Trigger.NOW)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .setExtras(notificationContent.writeToBundle())
                .build();
        // mustSchedule throws instead of returning a result code when the driver cannot schedule
        // the job, so a failure surfaces as an exception from onMessageReceived.
        mDispatcher.mustSchedule(downloadThumbnailJob);
    }
    // end rich push

    private String getLogMessage(RemoteMessage remoteMessage) {
        // The data map is a Map of String to String, so the class shown for every entry is
        // java.lang.String. For example, a key Sound with value 1 gives the line "Sound 1
        // (java.lang.String)".
        StringBuilder sb = new StringBuilder();
        for (String firstKey : remoteMessage.getData().keySet()) {
            Object value = remoteMessage.getData().get(firstKey);
            sb.append(String.format("%s %s (%s)\n", firstKey, value.toString(), value.getClass().getName()));
        }

        return sb.toString();
    }

    /**
     * Acknowledges with the application's currently selected customer, not the customerId from the
     * push, together with the token from the payload and the current time as a GMT string. The
     * request is only queued here, and nothing in this class reads its result.
     */
    private void sendAcknowledgePushNotificationRequest(AcknowledgePushInformation
                                                                acknowledgePushInformation) {
        AcknowledgePushNotificationRequest request = new AcknowledgePushNotificationRequest(
                AlarmMobile.getApplicationInstance().getSelectedCustomerId(),
                acknowledgePushInformation.getToken(),
                StringUtils.getGmtDateFormatted(new Date()));
        // The listener is bound to both the request and the application; the notification flow
        // does not wait on it.
        request.setListener(new BaseModelRequestListener<>(request, AlarmMobile.getApplicationInstance()));
        AlarmMobile.getApplicationInstance().getRequestProcessor().queueRequest(request);
    }

    /**
     * Order matters. All tap-intent extras are decided first, then contentIntent freezes them into
     * a PendingIntent, then buttons, the options button and the delete intent are added, and only
     * then is the notification built and posted. The method is static and receives the
     * application, context and manager as arguments, so it does not depend on the service
     * instance. A null imageBitmap selects text style.
     */
    protected static void generateNotification(final AlarmMobile application, final Context context,
                                               final RemoteMessage remoteMessage,
                                               final NotificationContent notificationContent,
                                               final NotificationManager notificationManager,
                                               final Bitmap imageBitmap) {
        AlarmLogger.d("generating notification");


        // This intent is the tap target. Its extras are filled in by the routing below and must be
        // complete before contentIntent is created, because the PendingIntent stores the intent as
        // it is at that moment.
        Intent notificationIntent = getIntentFromAction("ALARM_PUSH_NOTIFICATION", context,
                remoteMessage, notificationContent.customerId, notificationContent.deviceId,
                notificationContent.soundType);
        // Built for every push but used only by the doorbell buttons, which appear for event 136
        // or 15 with device type 11. Cases 8 and 9 also add its permission-based extras.
        Intent doorbellCallIntent = getIntentFromAction("ACTION_DOORBELL_CALL", context,
                remoteMessage, notificationContent.customerId, notificationContent.deviceId,
                notificationContent.soundType);
        // Becomes true only when checkPermissionUpdateExtraReturnHasAction approves, or when a
        // generic type carries buttons. It gates every button except More options.
        boolean hasActions = false;
        // Set by actionable types 4 to 7. It adds the More options button and also suppresses the
        // arm buttons for event 74.
        boolean hasOptions = false;
        // Starts true and is cleared only when the login has access to the customer. An unknown
        // actionable type sets it back to true, so the push falls through to routing by event id.
        boolean isBasicNotification = true;

        // customerId is -1 when the push had no parsable CustomerId, and that value is checked
        // here like any other.
        boolean currentLoginHasAccessToCustomer = application
                .getCustomerPermissionsPreferencesAdapter()
                .hasAccessToCustomer(notificationContent.customerId);

        // Three outcomes follow. No access but a seamless login token present switches to the
        // default customer and launch target 8. Access runs the actionable-type switch. No access
        // and no token skips both branches and routes only by event id, because
        // isBasicNotification stays true.
        if (!currentLoginHasAccessToCustomer && application.getSessionInfoAdapter() != null
                && application.getSessionInfoAdapter().getSeamlessLoginToken() != null) {
            // No access to the pushed customer but a seamless login token exists:
            // switch to the default customer instead
            notificationContent.customerId = application
                    .getCustomerPermissionsPreferencesAdapter()
                    .loadDefaultCustomerId();
            // notificationContent.customerId is overwritten as well, so every intent built after
            // this point, such as button and options intents, also targets the default customer.
            // doorbellCallIntent was built earlier and keeps the pushed customer.
            notificationIntent.putExtra("CUSTOMER_ID", notificationContent.customerId);
            notificationIntent.putExtra("ACTIVITY_TO_LAUNCH", 8);
        } else {
            if (currentLoginHasAccessToCustomer) {
                // Actionable notifications

                isBasicNotification = false;
                // Each checked case passes a permission, the device type it requires, the launch
                // target if permitted, and 1 if not. For example, type 1 with lock permission,
                // deviceId 42 and deviceType 21 gives target 7 and hasActions true. The same push
                // with deviceType 36 still gives target 7 but hasActions false. Without the
                // permission it gives target 1.
                switch (notificationContent.actionableNotificationType) {
                    case 1:
                        hasActions = checkPermissionUpdateExtraReturnHasAction(application,
                                notificationIntent, notificationContent.customerId,
                                notificationContent.deviceId,
                                notificationContent.deviceType,
                                PermissionEnum.ZWAVE_LOCKS,
                                21,
                                7,
                                1);
                        break;
                    // No break, so case 6 only adds the options flag and then runs case 2's garage
                    // check. Case 7 relates to case 3 in the same way.
                    case 6:
                        hasOptions = true;
                    case 2:
                        hasActions = checkPermissionUpdateExtraReturnHasAction(application,
                                notificationIntent, notificationContent.customerId,
                                notificationContent.deviceId,
                                notificationContent.deviceType,
                                PermissionEnum.GARAGE_DOORS,
                                36,
                                6,
                                1);
                        break;
                    case 7:
                        hasOptions = true;
                    case 3:
                        hasActions = checkPermissionUpdateExtraReturnHasAction(application,
                                notificationIntent, notificationContent.customerId,
                                notificationContent.deviceId,
                                notificationContent.deviceType,
                                PermissionEnum.REMOTE_ARMING,
                                18,
                                2,
                                1);
                        break;
                    // Case 4 adds the options button only. Because isBasicNotification is already
                    // false, event-id routing is skipped, and this switch puts no
                    // ACTIVITY_TO_LAUNCH extra on the tap intent.
                    case 4:
                        hasOptions = true;
                        break;
                    case 5:
                        hasOptions = true;
                        hasActions = checkPermissionUpdateExtraReturnHasAction(application,
                                notificationIntent, notificationContent.customerId,
                                notificationContent.deviceId,
                                notificationContent.deviceType,
                                PermissionEnum.ZWAVE_LOCKS,
                                21,
                                7,
                                1);
                        break;
                    // Both doorbell types run the camera check twice, once on the tap intent and
                    // once on doorbellCallIntent. This way the tap and the Answer or Start video
                    // button both carry target 10 and DEVICE_ID. The second call's result is
                    // dropped because its inputs match the first call.
                    case 8:
                    case 9:
                        hasActions = checkPermissionUpdateExtraReturnHasAction(application,
                                notificationIntent,
                                notificationContent.customerId,
                                notificationContent.deviceId,
                                notificationContent.deviceType,
                                PermissionEnum.USE_DOORBELL_CAMERA,
                                11,
                                10,
                                1);

                        // Same check for the doorbell call intent
                        checkPermissionUpdateExtraReturnHasAction(application,
                                doorbellCallIntent,
                                notificationContent.customerId,
                                notificationContent.deviceId,
                                notificationContent.deviceType,
                                PermissionEnum.USE_DOORBELL_CAMERA,
                                11,
                                10,
                                1);
                        break;
                    // Generic types take their launch target from mobileActionType through
                    // modifyGenericBodyIntent. Their buttons come from the payload's own list, so
                    // having actions just means that list is non-empty.
                    case 10: case 11: case 12: case 13: case 14: case 15: case 16: case 17:
                    case 18: case 19: case 20: case 21: case 22: case 23: case 24: case 25:
                    case 26: case 27: case 28: case 29: case 30: case 31: case 32: case 33:
                    case 34: case 35: case 36: case 37: case 38: case 39: case 40: case 41:
                    case 42: case 43: case 44: case 45: case 46: case 47: case 48: case 49:
                    case 50: case 51:
                        modifyGenericBodyIntent(notificationIntent, notificationContent, remoteMessage);
                        hasActions = notificationContent.buttonsList != null &&
                                notificationContent.buttonsList.size() > 0;
                        break;
                    // Gated on live video permission with device type 11, giving launch target 17.
                    // Its button, added further down, reuses contentIntent.
                    case 4000:
                        hasActions = checkPermissionUpdateExtraReturnHasAction(application,
                                notificationIntent, notificationContent.customerId,
                                notificationContent.deviceId,
                                notificationContent.deviceType,
                                PermissionEnum.VIEW_LIVE_VIDEO,
                                11,
                                17,
                                1);
                        break;
                    // Covers type 0, which is the value when ActionableNotificationType is
                    // missing, and every other unlisted value. These pushes are routed by event id
                    // as if the login had no access.
                    default:
                        isBasicNotification = true;
                        break;
                }
            }
            // Reached either when the login lacks access and has no seamless token, or when the
            // actionable type was unknown. Each listed event id maps to a launch target, and every
            // other id gets 1. Events 71 and 76 also pass correlatedId.
            if (isBasicNotification) {
                // Support basic notifications
                // Check the event id to find the activity to launch.
                switch (notificationContent.eventTypeId) {
                    case 5:
                        notificationIntent.putExtra("ACTIVITY_TO_LAUNCH", 5);
                        break;
                    case 71:
                    case 76:
                        notificationIntent.putExtra("ACTIVITY_TO_LAUNCH", 13);
                        notificationIntent.putExtra("CORRELATED_ID", notificationContent.correlatedId);
                        break;
                    case 74:
                        notificationIntent.putExtra("ACTIVITY_TO_LAUNCH", 2);
                        break;
                    case 99:
                        notificationIntent.putExtra("ACTIVITY_TO_LAUNCH", 4);
                        // For event 99 the text before the first colon of the subject becomes the
                        // sensor name, e.g. "Garage Cam: motion" gives "Garage Cam". Without a
                        // colon the whole subject is used.
                        notificationIntent.putExtra("SENSOR_NAME", notificationContent.subject != null && notificationContent.subject.contains(":")
                                ? notificationContent.subject.substring(0, notificationContent.subject.indexOf(":"))
                                : notificationContent.subject);
                        // DATE holds a display string for the detail screen and TIMESTAMP the same
                        // instant as epoch milliseconds. Both are parsed from the same Date field
                        // of the push.
                        notificationIntent.putExtra("DATE", StringUtils.getImageSensorDetailDateFormatted(context, StringUtils.parseGmtXmlDate(notificationContent.date).getTime()));
                        notificationIntent.putExtra("TIMESTAMP", StringUtils.parseGmtXmlDate(notificationContent.date).getTime());
                        notificationIntent.putExtra("CORRELATED_ID", notificationContent.correlatedId);
                        break;
                    case 101:
                        // Splits on the same device types the garage (36) and lock (21) checks
                        // require: 36 gives target 6, 21 gives target 7, and any other type gives
                        // the default 1.
                        if (notificationContent.deviceType == 36) {
                            notificationIntent.putExtra("ACTIVITY_TO_LAUNCH", 6);
                        } else if (notificationContent.deviceType == 21) {
                            notificationIntent.putExtra("ACTIVITY_TO_LAUNCH", 7);
                        } else {
                            notificationIntent.putExtra("ACTIVITY_TO_LAUNCH", 1);
                        }
                        break;
                    default:
                        notificationIntent.putExtra("ACTIVITY_TO_LAUNCH", 1);
                }
            }
        }

        // Always attached, whatever the routing above chose. The live video cases below then
        // overwrite ACTIVITY_TO_LAUNCH again, so they win over earlier routing. If permission is
        // missing, they overwrite LAUNCH_ACTION_TYPE with NOT_SET as well.
        notificationIntent.putExtra("LAUNCH_ACTION_TYPE", notificationContent.mobileActionType);
        switch (LaunchActionTypeEnum.fromInt(notificationContent.mobileActionType)) {
            case LAUNCH_LIVE_VIDEO_WITH_SOUND:
                checkPermissionUpdateExtraReturnHasAction(application,
                        notificationIntent,
                        notificationContent.customerId,
                        notificationContent.deviceId,
                        notificationContent.deviceType,
                        PermissionEnum.VIEW_LIVE_VIDEO,
                        11,
                        17,
                        1);
                break;
            case LAUNCH_LIVE_VIDEO_MUTED:
                checkPermissionUpdateExtraReturnHasAction(application,
                        notificationIntent,
                        notificationContent.customerId,
                        notificationContent.deviceId,
                        notificationContent.deviceType,
                        PermissionEnum.VIEW_LIVE_VIDEO,
                        11,
                        18,
                        1);
                break;
            default:
                break;
        }

        // Used by the builder as the notification's time. Parsed again here from the same string
        // the event 99 route read.
        Date date = StringUtils.parseGmtXmlDate(notificationContent.date);
        // requestID was taken from the clock when the content was created, or passed into the full
        // constructor. FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same action
        // and code, so the tap always carries the extras set above.
        PendingIntent contentIntent =
                PendingIntent.getActivity(context, notificationContent.requestID, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = getBuilder(contentIntent, notificationContent, date, imageBitmap);

        // Payload buttons take precedence. Only when that list is empty or absent does exactly one
        // of the fixed button sets below apply, chosen by the first matching event and device
        // pair.
        if (hasActions) {
            // Add buttons to notification.
            if (notificationContent.buttonsList != null && notificationContent.buttonsList.size() > 0) {
                for (int i = 0; i < notificationContent.buttonsList.size(); i++) {
                    // Button types outside the four handled here add nothing, so a list of five
                    // entries can produce fewer than five buttons.
                    if (notificationContent.buttonsList.get(i).ActionType == LaunchActionTypeEnum
                            .LAUNCH_INTERNAL_WEBVIEW.getValue()) {
                        Intent newActionIntent = getIntentFromAction("ACTION_GENERIC_WEBVIEW",
                                context, remoteMessage, notificationContent.customerId,
                                notificationContent.deviceId, notificationContent.soundType);
                        newActionIntent.putExtra("ACTION_ID",
                                notificationContent.buttonsList.get(i).ActionId);
                        // Each button gets its own request code, the time offset by the button's
                        // place, as buttons added within one millisecond would share the time. The
                        // system treats intents with the same action, component and request code
                        // as one PendingIntent, so with a shared code FLAG_CANCEL_CURRENT would
                        // cancel the intent of the button added before.
                        PendingIntent newContentIntent = PendingIntent.getActivity(context,
                                notificationContent.refreshRequestId() + i + 1, newActionIntent,
                                PendingIntent.FLAG_CANCEL_CURRENT);
                        builder.addAction(R.drawable.color_picker_pointer_gone,
                                notificationContent.buttonsList.get(i).ButtonText, newContentIntent);
                    } else if (notificationContent.buttonsList.get(i).ActionType ==
                            LaunchActionTypeEnum.BACKGROUND_POST.getValue()) {
                        // Uses getService instead of getActivity, so pressing this button runs
                        // ActionableNotificationService without opening any screen.
                        Intent newActionIntent = getIntentFromAction("ACTION_GENERIC_POST", context,
                                remoteMessage, notificationContent.customerId,
                                notificationContent.deviceId, notificationContent.soundType);
                        newActionIntent.putExtra("ACTION_ID",
                                notificationContent.buttonsList.get(i).ActionId);
                        PendingIntent newContentIntent = PendingIntent.getService(context,
                                notificationContent.refreshRequestId() + i + 1, newActionIntent,
                                PendingIntent.FLAG_CANCEL_CURRENT);
                        builder.addAction(R.drawable.color_picker_pointer_gone,
                                notificationContent.buttonsList.get(i).ButtonText, newContentIntent);
                    } else if (notificationContent.buttonsList.get(i).ActionType ==
                            LaunchActionTypeEnum.LAUNCH_LIVE_VIDEO_WITH_SOUND.getValue()) {
                        // This reuses the tap intent after contentIntent was made. contentIntent
                        // already holds its own copy of the earlier extras, so the changes below
                        // affect only this button's PendingIntent.
                        checkPermissionUpdateExtraReturnHasAction(application,
                                notificationIntent,
                                notificationContent.customerId,
                                notificationContent.deviceId,
                                notificationContent.deviceType,
                                PermissionEnum.VIEW_LIVE_VIDEO,
                                11,
                                17,
                                1);
                        // refreshRequestId also rewrites notificationContent.requestID. For
                        // example, a clock value of 1000 gives code 1001 for button 0 and 1002 for
                        // button 1. From here on, requestID holds the latest clock value instead
                        // of contentIntent's code.
                        PendingIntent liveVideoIntent = PendingIntent.getActivity(context,
                                notificationContent.refreshRequestId() + i + 1, notificationIntent,
                                PendingIntent.FLAG_CANCEL_CURRENT);
                        builder.addAction(R.drawable.color_picker_pointer_gone,
                                notificationContent.buttonsList.get(i).ButtonText, liveVideoIntent);
                    } else if (notificationContent.buttonsList.get(i).ActionType ==
                            LaunchActionTypeEnum.LAUNCH_LIVE_VIDEO_MUTED.getValue()) {
                        checkPermissionUpdateExtraReturnHasAction(application,
                                notificationIntent,
                                notificationContent.customerId,
                                notificationContent.deviceId,
                                notificationContent.deviceType,
                                PermissionEnum.VIEW_LIVE_VIDEO,
                                11,
                                18,
                                1);
                        PendingIntent liveVideoIntent = PendingIntent.getActivity(context,
                                notificationContent.refreshRequestId() + i + 1, notificationIntent,
                                PendingIntent.FLAG_CANCEL_CURRENT);
                        builder.addAction(R.drawable.color_picker_pointer_gone,
                                notificationContent.buttonsList.get(i).ButtonText, liveVideoIntent);
                    }
                }

            } else if (notificationContent.eventTypeId == 74 && !hasOptions) {
                Intent armAwayIntent = getIntentFromAction("ACTION_ARM_AWAY", context, remoteMessage,
                        notificationContent.customerId, notificationContent.deviceId,
                        notificationContent.soundType);
                Intent armStayIntent = getIntentFromAction("ACTION_ARM_STAY", context, remoteMessage,
                        notificationContent.customerId, notificationContent.deviceId,
                        notificationContent.soundType);

                PendingIntent piArm = PendingIntent.getService(context, notificationContent.requestID,
                        armAwayIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                PendingIntent piStayArm = PendingIntent.getService(context,
                        notificationContent.requestID, armStayIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                // Stay is added before Away, so it appears first in the button row.
                builder.addAction(R.drawable.icn_notification_system_armed_stay, context.getString(R.string.arming_button_arm_stay),
                        piStayArm);
                builder.addAction(R.drawable.icn_notification_system_armed_away, context.getString(R.string.arming_button_arm_away),
                        piArm);
            } else if (notificationContent.eventTypeId == 101 &&
                    notificationContent.deviceType == 36) {

                Intent closeGarageIntent = getIntentFromAction("ACTION_CLOSE_GARAGE", context, remoteMessage,
                        notificationContent.customerId, notificationContent.deviceId,
                        notificationContent.soundType);
                // Sends command type 3 with value 2 to ActionableNotificationService, as set up in
                // getIntentFromAction.
                PendingIntent piCloseGarage = PendingIntent.getService(context, notificationContent.requestID,
                        closeGarageIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                builder.addAction(R.drawable.icn_notification_garage_closing, context.getString(R.string.close),
                        piCloseGarage);
            } else if (notificationContent.eventTypeId == 101 &&
                    notificationContent.deviceType == 21) {

                Intent lockIntent = getIntentFromAction("ACTION_LOCK", context, remoteMessage,
                        notificationContent.customerId, notificationContent.deviceId,
                        notificationContent.soundType);
                PendingIntent piLock = PendingIntent.getService(context, notificationContent.requestID,
                        lockIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                builder.addAction(R.drawable.icn_notification_lock_locked, context.getString(R.string.lock),
                        piLock);
            } else if (notificationContent.eventTypeId == 136 &&
                    notificationContent.deviceType == 11) {
                // doorbellCallIntent already has target 10 and DEVICE_ID if cases 8 or 9 ran with
                // permission. Otherwise it carries only its action and CUSTOMER_ID.
                PendingIntent piDoorbellCall = PendingIntent.getActivity(context,
                        notificationContent.requestID, doorbellCallIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                builder.addAction(R.drawable.icn_notification_doorbell, context.getString(R.string.answer),
                        piDoorbellCall);
            } else if (notificationContent.eventTypeId == 15 &&
                    notificationContent.deviceType == 11) {
                PendingIntent piDoorbellCall = PendingIntent.getActivity(context,
                        notificationContent.requestID, doorbellCallIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                builder.addAction(R.drawable.icn_notification_doorbell,
                        context.getString(R.string.start_video), piDoorbellCall);
            } else if (notificationContent.actionableNotificationType == 4000) {
                builder.addAction(R.drawable.color_picker_pointer_gone,
                        context.getString(R.string.answer),
                        contentIntent);
            }
        }

        // The options intent differs from contentIntent by action, ACTION_MORE_OPTIONS against
        // ALARM_PUSH_NOTIFICATION. Sharing requestID therefore does not make one cancel the other.
        if (hasOptions) {
            Intent optionsIntent = getIntentFromAction("ACTION_MORE_OPTIONS", context, remoteMessage,
                    notificationContent.customerId, notificationContent.deviceId,
                    notificationContent.soundType);

            PendingIntent piMoreOptions = PendingIntent.getActivity(context, notificationContent.requestID,
                    optionsIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.addAction(R.drawable.icn_notification_more_v, context.getString(R.string.more_options),
                    piMoreOptions);
        }

        // A dismiss intent is attached only on rich pushes, so the receiver gets the thumbnail URL
        // when the user swipes the notification away.
        if (notificationContent.downloadImageFromUrlInfo != null) {
            String url = notificationContent.downloadImageFromUrlInfo.getImageUrl();
            // The cast keeps only the low 32 bits of correlatedId. A missing CorrelatedId gives 0,
            // so all such pushes share request code 0.
            int requestId = (int) notificationContent.correlatedId;
            builder.setDeleteIntent(getDeleteIntentForRichPushNotification(context, url, requestId));
        }

        // Sound, vibration and channel are chosen there from soundType and the session's settings.
        Notification notification = buildNotification(application, notificationContent, builder, notificationManager);
        // Set after building, so the tap dismisses the notification whichever path built it,
        // channel or pre-channel.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Only one notification is shown at a time
        notificationManager.cancelAll();
        // The id 1 is the same value getActionableNotificationIntent puts as
        // EXTRA_NOTIFICATION_ID.
        notificationManager.notify(1, notification);
    }

    /**
     * Only LAUNCH_DEFAULT_WEBVIEW gets a real target. It changes the tap intent's action as well,
     * which also changes the identity of its PendingIntent, and it attaches the full payload with
     * a fixed ACTION_ID of 36. Every other launch type sets the target to -1.
     */
    private static void modifyGenericBodyIntent(
            Intent notificationIntent, NotificationContent notificationContent,
            RemoteMessage remoteMessage) {
        switch (LaunchActionTypeEnum.fromInt(notificationContent.mobileActionType)) {
            case LAUNCH_DEFAULT_WEBVIEW:
                // Default to web view
                notificationIntent.putExtra("ACTIVITY_TO_LAUNCH",
                        11);
                notificationIntent.setAction("ACTION_GENERIC_WEBVIEW");
                notificationIntent.putExtra("JSON_PAYLOAD", getPayload(remoteMessage));
                notificationIntent.putExtra("ACTION_ID", 36);
                break;
            default:
                notificationIntent.putExtra("ACTIVITY_TO_LAUNCH", -1);
                break;
        }
    }

    /**
     * soundType 0, 1, 2 and 3 each read their own session sound settings, and any other value,
     * including -1 when Sound is missing, uses the normal channel with no URI. On versions that
     * require channels, the helper's notification is returned at once and the sound switch below
     * never runs. On older versions the sound is applied to the built notification.
     */
    protected static Notification buildNotification(final AlarmMobile applicationInstance,
                                                    final NotificationContent notificationContent,
                                                    final NotificationCompat.Builder builder,
                                                    final NotificationManager notificationManager) {
        String soundUri;
        PushRingtoneCategoryEnum soundOption;
        Notification notification;
        switch (notificationContent.soundType) {
            case 0:
                soundUri = applicationInstance.getSessionInfoAdapter().getNonAlarmSoundUri();
                if (VersionUtils.versionRequiresNotificationChannels()) {
                    NotificationChannelHelper notificationChannelHelper = new NotificationChannelHelper();
                    notification = notificationChannelHelper.setNormalNotificationWithChannel(soundUri,
                            applicationInstance.getContext(), notificationManager, builder);
                    return notification;
                }
                notification = builder.build();
                soundOption = applicationInstance.getSessionInfoAdapter().getNonAlarmSoundOption();
                break;

            case 2:
                soundUri = applicationInstance.getSessionInfoAdapter().getSilentAlarmSoundUri();
                if (VersionUtils.versionRequiresNotificationChannels()) {
                    NotificationChannelHelper notificationChannelHelper = new NotificationChannelHelper();
                    notification = notificationChannelHelper.setSilentNotificationWithChannel(soundUri,
                            applicationInstance.getContext(), notificationManager, builder);
                    return notification;
                }
                notification = builder.build();
                soundOption = applicationInstance.getSessionInfoAdapter().getSilentAlarmSoundOption();
                break;

            case 1:
                if (VersionUtils.versionRequiresNotificationChannels()) {
                    NotificationChannelHelper notificationChannelHelper = new NotificationChannelHelper();
                    notification = notificationChannelHelper.setAlarmNotificationWithChannel(applicationInstance.getContext(),
                            notificationManager, builder);
                    return notification;
                }
                notification = builder.build();
                soundOption = applicationInstance.getSessionInfoAdapter().getAlarmSoundOption();
                soundUri = applicationInstance.getSessionInfoAdapter().getAlarmSoundUri();
                break;

            case 3:
                // Doorbell pushes ignore the user's sound option and always ring with the doorbell
                // sound URI.
                soundOption = PushRingtoneCategoryEnum.TYPE_RINGTONE;
                soundUri = PushNotificationSoundUtil.getDoorbellPushSoundUriAsString(applicationInstance.getContext());
                if (VersionUtils.versionRequiresNotificationChannels()) {
                    NotificationChannelHelper notificationChannelHelper = new NotificationChannelHelper();
                    notification = notificationChannelHelper.setDoorbellNotificationWithChannel(soundUri,
                            applicationInstance.getContext(), notificationManager, builder);
                    return notification;
                }
                notification = builder.build();
                break;
            default:
                soundOption = PushRingtoneCategoryEnum.TYPE_RINGTONE;
                // With a null URI on older versions, the ringtone branch below falls back to the
                // system default sound.
                soundUri = null;
                if (VersionUtils.versionRequiresNotificationChannels()) {
                    NotificationChannelHelper notificationChannelHelper = new NotificationChannelHelper();
                    notification = notificationChannelHelper.setNormalNotificationWithChannel(soundUri, applicationInstance.getContext(),
                            notificationManager, builder);
                    return notification;
                }
                notification = builder.build();
        }

        // The defaults are combined with |=, so flags the builder already set are kept.
        // TYPE_VIBRATE only vibrates. Ringtone and siren both vibrate and add a sound, using the
        // stored URI if there is one. Any other option adds neither sound nor vibration.
        switch (soundOption) {
            case TYPE_VIBRATE:
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                break;
            case TYPE_RINGTONE:
            case TYPE_SIREN:
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                if (soundUri == null) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                } else {
                    notification.sound = Uri.parse(soundUri);
                }
                break;
            default:
                break;
        }
        return notification;

    }

    /**
     * Always writes ACTIVITY_TO_LAUNCH, even when it returns false. Returns true only when the
     * account has the permission, deviceId is not the missing value -1, and deviceType equals
     * deviceTypeNeeded. For example, permission with deviceId 5 and deviceType 11 against a
     * required 36 sets activityIdIfValid but returns false. Without permission it also resets
     * LAUNCH_ACTION_TYPE to NOT_SET.
     */
    protected static boolean checkPermissionUpdateExtraReturnHasAction(
            AlarmMobile application, Intent notificationIntent, int customerId, int deviceId,
            int deviceType, PermissionEnum permissionType, int deviceTypeNeeded,
            int activityIdIfValid, int activityIdIfInvalid) {
        boolean hasAction = false;
        if (application.getCustomerPermissionsPreferencesAdapter().accountHasPermission(customerId,
                permissionType)) {
            hasAction = deviceId != -1 && deviceType == deviceTypeNeeded;
            notificationIntent.putExtra("ACTIVITY_TO_LAUNCH", activityIdIfValid);
            if (permissionType == PermissionEnum.USE_DOORBELL_CAMERA || permissionType ==
                    PermissionEnum.VIEW_LIVE_VIDEO) {
                // Only the doorbell camera and live video targets receive DEVICE_ID; lock, garage
                // and arming targets do not get it from here.
                notificationIntent.putExtra("DEVICE_ID", deviceId);
            }
        } else {
            notificationIntent.putExtra("ACTIVITY_TO_LAUNCH", activityIdIfInvalid);
            notificationIntent.putExtra("LAUNCH_ACTION_TYPE", LaunchActionTypeEnum.NOT_SET.getValue());
        }

        return hasAction;
    }

    // begin rich push
    private static PendingIntent getDeleteIntentForRichPushNotification(Context context,
                                                                        String url,
                                                                        int requestId) {
        // Explicit broadcast to DismissedNotificationReceiver with the thumbnail URL as its only
        // extra. FLAG_ONE_SHOT lets this PendingIntent be sent once.
        Intent deleteIntent = new Intent(context, DismissedNotificationReceiver.class);
        deleteIntent.setAction("com.lorvirio.alarmmobile.android.NOTIFICATION_DISMISSED");
        deleteIntent.putExtra("EXTRA_DISMISSED_NOTIFICATION_THUMBNAIL_URL", url);
        deleteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getBroadcast(context, requestId, deleteIntent,
                PendingIntent.FLAG_ONE_SHOT);
    }
    // end rich push

    protected static NotificationCompat.Builder getBuilder(PendingIntent contentIntent,
                                                           NotificationContent notificationContent,
                                                           Date date, Bitmap imageBitmap) {
        AlarmMobile application = AlarmMobile.getApplicationInstance();

        NotificationCompat.Style style;
        // A downloaded bitmap gives the big-picture style. Without one, body and subject are shown
        // in the expanded text style.
        if (imageBitmap != null) {
            style = NotificationUtils.getBigPictureStyle(imageBitmap);
        } else {
            style = NotificationUtils.getBigContentStyle(notificationContent
                    .body, notificationContent.subject);
        }

        // The same builder call serves both paths; only the style differs.
        return NotificationUtils.getNotificationBuilder(application,
                notificationContent.body, notificationContent.subject, contentIntent,
                notificationContent.priority, date, style);
    }

    /**
     * Builds the intent for the given notification action.
     */
    protected static Intent getIntentFromAction(String action, Context context,
                                                RemoteMessage remoteMessage, int customerId,
                                                int deviceId, int soundType) {
        // Returns null for any action string not listed here. Every caller in this class passes
        // one of the listed names.
        Intent intent = null;
        switch (action) {

            case "ALARM_PUSH_NOTIFICATION":
                // Tap-style targets start from IntentUtils.createLoginIntent and are told apart by
                // their action string.
                intent = IntentUtils.createLoginIntent(context);
                intent.setAction("ALARM_PUSH_NOTIFICATION");
                intent.putExtra("CUSTOMER_ID", customerId);
                break;

            case "ACTION_ARM_AWAY":
                // Command types are 1 for arming, 2 for lock, 3 for garage and 4 for generic post.
                // The value is the arming state for type 1, 2 for lock and garage, and -1 for
                // post.
                intent = getActionableNotificationIntent(context, "ACTION_ARM_AWAY",
                        1, ArmingStateEnum.ARM_AWAY.getValue(),
                        customerId, deviceId, soundType);
                break;

            case "ACTION_ARM_STAY":
                intent = getActionableNotificationIntent(context, "ACTION_ARM_STAY",
                        1, ArmingStateEnum.ARM_STAY.getValue(),
                        customerId, deviceId, soundType);
                break;
            case "ACTION_LOCK":
                intent = getActionableNotificationIntent(context, "ACTION_LOCK",
                        2, 2,
                        customerId, deviceId, soundType);
                break;

            case "ACTION_CLOSE_GARAGE":
                intent = getActionableNotificationIntent(context, "ACTION_CLOSE_GARAGE",
                        3, 2,
                        customerId, deviceId, soundType);
                break;

            case "ACTION_DOORBELL_CALL":
                intent = IntentUtils.createLoginIntent(context);
                intent.setAction("ACTION_DOORBELL_CALL");
                intent.putExtra("CUSTOMER_ID", customerId);
                break;

            case "ACTION_MORE_OPTIONS":
                intent = IntentUtils.createLoginIntent(context);
                intent.setAction("ACTION_MORE_OPTIONS");
                // Carries the whole payload as JSON and launch target 9, but no CUSTOMER_ID,
                // unlike the other login intents.
                intent.putExtra("ACTIVITY_TO_LAUNCH", 9);
                intent.putExtra("JSON_PAYLOAD", getPayload(remoteMessage));
                break;
            case "ACTION_GENERIC_WEBVIEW":
                intent = IntentUtils.createLoginIntent(context);
                intent.setAction("ACTION_GENERIC_WEBVIEW");
                intent.putExtra("CUSTOMER_ID", customerId);
                intent.putExtra("JSON_PAYLOAD", getPayload(remoteMessage));
                intent.putExtra("ACTIVITY_TO_LAUNCH", 11);
                break;
            // Built as a service intent, then given CUSTOMER_ID and JSON_PAYLOAD in addition to
            // the EXTRA_ fields, so the service receives the whole push.
            case "ACTION_GENERIC_POST":
                intent = getActionableNotificationIntent(context, "ACTION_GENERIC_POST",
                        4, -1,
                        customerId, deviceId, soundType);
                intent.setAction("ACTION_GENERIC_POST");
                intent.putExtra("CUSTOMER_ID", customerId);
                intent.putExtra("JSON_PAYLOAD", getPayload(remoteMessage));
                break;
            default:
                break;
        }

        return intent;
    }

    /**
     * This builds an intent for the ActionableNotificationService.
     */
    protected static Intent getActionableNotificationIntent(Context context, String action,
                                                            int commandType, int commandValue,
                                                            int customerId, int deviceId,
                                                            int soundType) {

        // Explicit service intent. The action set here is what distinguishes otherwise identical
        // PendingIntents that share a request code.
        Intent intent = new Intent(context, ActionableNotificationService.class);
        intent.setAction(action);
        intent.putExtra("EXTRA_COMMAND_TYPE", commandType);
        intent.putExtra("EXTRA_COMMAND_VALUE", commandValue);
        intent.putExtra("EXTRA_CUSTOMER_ID", customerId);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("EXTRA_SOUND_TYPE", soundType);
        // Fixed at 1, the same id under which generateNotification posts every notification.
        intent.putExtra("EXTRA_NOTIFICATION_ID", 1);

        return intent;
    }

    /**
     * Produces JSON in the form {"collapse_key": ..., "data": {...}}. For example, data of Body=Hi
     * and collapse_key=k gives {"collapse_key":"k","data":{"Body":"Hi"}}. A null message gives
     * "{}". Every value is stored as a string.
     */
    protected static String getPayload(RemoteMessage remoteMessage) {
        final JSONObject payload = new JSONObject();
        final JSONObject data = new JSONObject();

        if (remoteMessage == null) {
            AlarmLogger.e("RemoteMessage is null in getPayload()");
            return payload.toString();
        }

        for (String key : remoteMessage.getData().keySet()) {
            Object value = remoteMessage.getData().get(key);

            try {
                if (key.equals("collapse_key")) {
                    payload.put(key, value.toString());
                } else {
                    data.put(key, value.toString());
                }
            } catch (final JSONException e) {
                // A failed put is printed and that key is skipped, so the payload still contains
                // the remaining keys.
                e.printStackTrace();
            }
        }

        try {
            payload.put("data", data);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return payload.toString();
    }

    /**
     * Two ways to build it: from a push, with a default for every missing field, or field by field
     * from values such as those writeToBundle stores. Defaults are -1 for event, customer, device
     * type, device id and sound; 0 for correlated id, priority and actionable type; and
     * LAUNCH_DASHBOARD for the mobile action type.
     */
    protected static class NotificationContent {
        private String body;
        private String subject;
        private String date;
        private int eventTypeId;
        private long correlatedId;
        private int customerId;
        private int priority;
        private int deviceType;
        private int deviceId;
        private int actionableNotificationType;
        private int mobileActionType;
        private int soundType;
        private ArrayList<GenericButton> buttonsList;
        private AcknowledgePushInformation acknowledgePushInformation;
        //rich push
        protected DownloadImageFromUrlInformation downloadImageFromUrlInfo;
        /**
         * The initializer runs before either constructor body, so every instance starts with a
         * clock-based code. The full constructor then replaces it with the value it is given.
         */
        private int requestID = refreshRequestId();

        NotificationContent(RemoteMessage remoteMessage) {
            final Map<String, String> remoteMessageData = remoteMessage.getData();
            final Gson gson = new Gson();
            final JsonParser jsonParser = new JsonParser();

            // Each of these three may be null when its key is absent. Nothing here checks them.
            this.body = remoteMessageData.get("Body");
            this.subject = remoteMessageData.get("Subject");
            this.date = remoteMessageData.get("Date");

            // A missing key yields null, which makes parseInt throw. The catch turns both null and
            // non-numeric text into the default.
            try {
                this.eventTypeId = Integer.parseInt(remoteMessageData.get("EventTypeId"));
            } catch (Exception e) {
                this.eventTypeId = -1;
            }

            try {
                this.correlatedId = Long.parseLong(remoteMessageData.get("CorrelatedId"));
            } catch (Exception e) {
                this.correlatedId = 0L;
            }

            try {
                this.customerId = Integer.parseInt(remoteMessageData.get("CustomerId"));
            } catch (Exception e) {
                this.customerId = -1;
            }

            try {
                this.priority = Integer.parseInt(remoteMessageData.get("Priority"));
            } catch (Exception e) {
                this.priority = 0;
            }

            try {
                this.deviceType = Integer.parseInt(remoteMessageData.get("DeviceType"));
            } catch (Exception e) {
                this.deviceType = -1;
            }

            try {
                this.deviceId = Integer.parseInt(remoteMessageData.get("DeviceId"));
            } catch (Exception e) {
                this.deviceId = -1;
            }

            try {
                this.actionableNotificationType =
                        Integer.parseInt(remoteMessageData.get("ActionableNotificationType"));
            } catch (Exception e) {
                // 0 matches no case in generateNotification's actionable switch, so such pushes
                // use the event-id routing.
                this.actionableNotificationType = 0;
            }

            try {
                this.mobileActionType =
                        Integer.parseInt(remoteMessageData.get("MobileActionType"));
            } catch (Exception e) {
                // Default to Dashboard
                this.mobileActionType = LaunchActionTypeEnum.LAUNCH_DASHBOARD.getValue();
            }

            // The class's simple name is passed as a tag. The list can be null, and
            // generateNotification checks for that before reading it.
            this.buttonsList = GsonUtils.deserializeJsonArray(gson, jsonParser,
                    remoteMessageData.get("GenericButtonsForNotificationsJson"), GenericButton.class,
                    AlarmFirebaseMessagingService.class.getSimpleName());

            this.acknowledgePushInformation = GsonUtils.deserializeJson(gson, jsonParser, remoteMessageData
                            .get("AcknowledgePushPreAction"),
                    AcknowledgePushInformation.class, AlarmFirebaseMessagingService.class.getSimpleName());

            this.downloadImageFromUrlInfo = GsonUtils.deserializeJson(gson, jsonParser,
                    remoteMessageData.get("DownloadImageFromUrlPreAction"),
                    DownloadImageFromUrlInformation.class, AlarmFirebaseMessagingService.class.getSimpleName());

            try {
                this.soundType = Integer.parseInt(remoteMessageData.get("Sound"));
            } catch (Exception e) {
                this.soundType = -1;
            }
        }

        /**
         * Restores content without a RemoteMessage and keeps the requestID it is given, so the
         * rebuilt content reuses the original request code instead of drawing a new one.
         */
        NotificationContent(String body, String subject, String date, int eventTypeId,
                            long correlatedId, int customerId, int priority, int deviceType,
                            int deviceId, int actionableNotificationType, int mobileActionType,
                            int soundType, ArrayList<GenericButton> buttonsList,
                            AcknowledgePushInformation acknowledgePushInformation,
                            DownloadImageFromUrlInformation downloadImageFromUrlInfo,
                            int requestID) {
            this.body = body;
            this.subject = subject;
            this.date = date;
            this.eventTypeId = eventTypeId;
            this.correlatedId = correlatedId;
            this.customerId = customerId;
            this.priority = priority;
            this.deviceType = deviceType;
            this.deviceId = deviceId;
            this.actionableNotificationType = actionableNotificationType;
            this.mobileActionType = mobileActionType;
            this.soundType = soundType;
            this.buttonsList = buttonsList;
            this.acknowledgePushInformation = acknowledgePushInformation;
            this.downloadImageFromUrlInfo = downloadImageFromUrlInfo;
            this.requestID = requestID;
        }

        // Extras for the rich push thumbnail download job
        private Bundle writeToBundle() {
            final Gson gson = new Gson();
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_BODY", this.body);
            bundle.putString("EXTRA_SUBJECT", this.subject);
            bundle.putString("EXTRA_DATE", this.date);
            bundle.putInt("EXTRA_EVENT_TYPE_ID", this.eventTypeId);
            bundle.putLong("EXTRA_CORRELATED_ID", this.correlatedId);
            bundle.putInt("EXTRA_CUSTOMER_ID", this.customerId);
            bundle.putInt("EXTRA_PRIORITY", this.priority);
            bundle.putInt("EXTRA_DEVICE_TYPE", this.deviceType);
            bundle.putInt("EXTRA_DEVICE_ID", this.deviceId);
            bundle.putInt("EXTRA_ACTIONABLE_NOTIFICATION_TYPE", this.actionableNotificationType);
            bundle.putInt("EXTRA_MOBILE_ACTION_TYPE", this.mobileActionType);
            bundle.putInt("EXTRA_SOUND_TYPE", this.soundType);

            if (!ListUtils.isNullOrEmpty(this.buttonsList)) {
                bundle.putString("EXTRA_GENERIC_BUTTONS_LIST_AS_JSON", gson.toJson(this.buttonsList));
            }

            if (this.acknowledgePushInformation != null) {
                bundle.putString("EXTRA_ACKNOWLEDGE_PUSH_INFORMATION_AS_JSON", gson.toJson(this.acknowledgePushInformation));
            }

            if (this.downloadImageFromUrlInfo != null) {
                bundle.putString("EXTRA_DOWNLOAD_IMAGE_FROM_URL_INFORMATION_AS_JSON", gson.toJson(this.downloadImageFromUrlInfo));
            }

            bundle.putInt("EXTRA_REQUEST_ID", requestID);

            return bundle;
        }

        // Uses the current time as a new request code
        public int refreshRequestId() {
            // The cast keeps the low 32 bits of the millisecond clock, so the result can be
            // negative and repeats roughly every 49.7 days. Two calls within the same millisecond
            // return the same value.
            requestID = (int) System.currentTimeMillis();

            return requestID;
        }
    }

    /**
     * Gson fills these fields by their exact names from the button JSON keys ButtonText,
     * ActionType and ActionId. The outer class reads them directly.
     */
    protected static class GenericButton {
        private String ButtonText;
        private int ActionType;
        private int ActionId;
    }
}
