/*
 * Builds and posts the app's push notifications and sets the sound or vibration that matches a
 * notification code. createNotification is the main path: it gets the application instance, asks
 * getNotificationBuilder for a branded builder with a big-text style, then hands that builder to
 * buildNotification, which either delegates to NotificationChannelHelper on versions that require
 * channels or builds the notification itself and adds sound and vibration from the saved session
 * preferences. The result is posted under a fixed id after every earlier notification from the app
 * is cleared. cancelAllNotifications clears them without posting anything.
 */
package com.lorvirio.alarmmobile.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.PushRingtoneCategoryEnum;
import com.lorvirio.alarmmobile.android.feature.notifications.util.NotificationChannelHelper;
import com.lorvirio.alarmmobile.android.frontpoint.R;

import java.util.Date;

/**
 * Utility to help with adding push notifications
 */
public class NotificationUtils {


    /**
     * Creates the notification to be displayed.
     *
     * @param titleMessage      the title of the notification
     * @param bodyMessage       the body of the notification
     * @param contentIntent     Pending intent that will be fired when the notification is clicked.
     * @param notificationCode  the sound type of the notification we are creating
     */
    public static void createNotification(final String titleMessage,
            final String bodyMessage,
            final PendingIntent contentIntent,
            final int notificationCode) {

        // Every notification here is built from the application instance, not a caller-supplied
        // context, so it can be called from code that holds no Activity.
        final AlarmMobile applicationInstance = AlarmMobile.getApplicationInstance();

        NotificationManager mNotificationManager =
                (NotificationManager) applicationInstance.getSystemService(Context.NOTIFICATION_SERVICE);

        // The timestamp is taken when this call runs, and PRIORITY_MAX asks the system to show the
        // notification as prominently as it allows.
        NotificationCompat.Builder mBuilder = NotificationUtils.getNotificationBuilder(applicationInstance, bodyMessage, titleMessage,
                contentIntent, NotificationCompat.PRIORITY_MAX, new Date(), getBigContentStyle(bodyMessage, titleMessage));

        Notification notification =
                NotificationUtils.buildNotification(applicationInstance, notificationCode, mNotificationManager, mBuilder);
        // With auto-cancel set, tapping the notification fires contentIntent and also removes the
        // notification.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The app's earlier notifications are cleared and the new one is always posted under id 1,
        // so a second call replaces the first and at most one notification from this method stays
        // visible.
        mNotificationManager.cancelAll();
        mNotificationManager.notify(1, notification);
    }

    public static NotificationCompat.Builder getNotificationBuilder(final AlarmMobile applicationInstance,
                                                                    final String bodyMessage,
                                                                    final String titleMessage,
                                                                    final PendingIntent contentIntent,
                                                                    final int priority,
                                                                    final Date notificationDate,
                                                                    final NotificationCompat.Style notificationStyle){

        // The Wear background is built anew on each call by tinting a bundled image with the
        // current branding color, so a change to the branding color shows up in the next
        // notification.
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender()
                .setBackground(getBrandedAndroidWearImage(applicationInstance, applicationInstance.getBrandingManager().getBrandingColor()));

        // The builder is always bound to the literal channel id "NORMAL_NOTIFICATION_CHANNEL_ID";
        // the when value is the date in epoch milliseconds.
        return new NotificationCompat.Builder(applicationInstance.getContext(), "NORMAL_NOTIFICATION_CHANNEL_ID")
                .setStyle(notificationStyle)
                .setContentTitle(titleMessage)
                .setContentText(bodyMessage)
                .setContentIntent(contentIntent)
                .setTicker(titleMessage)
                .setPriority(priority)
                .setColor(applicationInstance.getBrandingManager().getBrandingColor())
                .setSmallIcon(R.drawable.icon_notification)
                .extend(wearableExtender)
                .setWhen(notificationDate.getTime());
    }


    /**
     * The image is drawn onto a new ARGB_8888 bitmap of the same size through a MULTIPLY filter,
     * so each pixel is multiplied by the branding color: a white pixel comes out as the branding
     * color and a black pixel stays black.
     */
    private static Bitmap getBrandedAndroidWearImage(AlarmMobile applicationInstance, final int brandingColor){
        Bitmap backgroundImage = BitmapFactory.decodeResource(applicationInstance.getResources(), R.drawable.android_wear_bg_image);

        Paint paint = new Paint();
        ColorFilter filter = new PorterDuffColorFilter(brandingColor, PorterDuff.Mode.MULTIPLY);
        paint.setColorFilter(filter);
        Bitmap tintedBitmap = Bitmap.createBitmap(backgroundImage.getWidth(), backgroundImage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas imageCanvas = new Canvas(tintedBitmap);
        imageCanvas.drawBitmap(backgroundImage, 0, 0, paint);

        return tintedBitmap;
    }

    /**
     * Wraps a bitmap in an expanded big-picture style, for use as the style argument of
     * getNotificationBuilder.
     */
    public static NotificationCompat.Style getBigPictureStyle(Bitmap bitmap){
        return new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
    }

    /**
     * The expanded view shows the full body and the title, while the collapsed view uses the
     * builder's own content text.
     */
    public static NotificationCompat.Style getBigContentStyle(CharSequence bodyMessage, CharSequence titleMessage){
        return new NotificationCompat.BigTextStyle().bigText(bodyMessage).setBigContentTitle(titleMessage);
    }


    /**
     * Builds the notification and applies the appropriate ringtone.
     * @param applicationInstance application instance
     * @param notificationType the type of the notification
     * @param notificationManager the notification manager
     * @param builder the notification builder
     * @return The fully constructed notification
     */
    public static Notification buildNotification(AlarmMobile applicationInstance,
            int notificationType,
            NotificationManager notificationManager,
            NotificationCompat.Builder builder){

        String notificationSoundUri = null;
        PushRingtoneCategoryEnum pushRingtoneCategoryEnum = null;

        // Code 0 takes the non-alarm sound, 1 the alarm sound, 2 the silent-alarm sound, and any
        // other value a plain ringtone with no stored URI. On versions that need channels, each
        // case returns the helper's result at once, so the code below only runs on older versions.
        switch (notificationType) {
            case 0:
                notificationSoundUri = applicationInstance.getSessionInfoAdapter().getNonAlarmSoundUri();
                if (VersionUtils.versionRequiresNotificationChannels()) {
                    return new NotificationChannelHelper().setNormalNotificationWithChannel(notificationSoundUri,
                            applicationInstance.getContext(),
                            notificationManager,
                            builder);
                } else {
                    pushRingtoneCategoryEnum = applicationInstance.getSessionInfoAdapter().getNonAlarmSoundOption();
                }
                break;
            case 1:
                // On the channel path no sound URI is read for this code; the helper gets only the
                // context, the manager and the builder.
                if (VersionUtils.versionRequiresNotificationChannels()) {
                    return new NotificationChannelHelper().setAlarmNotificationWithChannel(applicationInstance.getContext(),
                            notificationManager,
                            builder);
                } else {
                    pushRingtoneCategoryEnum = applicationInstance.getSessionInfoAdapter().getAlarmSoundOption();
                    notificationSoundUri = applicationInstance.getSessionInfoAdapter().getAlarmSoundUri();
                }
                break;
            case 2:
                notificationSoundUri = applicationInstance.getSessionInfoAdapter().getSilentAlarmSoundUri();
                if (VersionUtils.versionRequiresNotificationChannels()) {
                    return new NotificationChannelHelper().setSilentNotificationWithChannel(notificationSoundUri,
                            applicationInstance.getContext(),
                            notificationManager,
                            builder);
                } else {
                    pushRingtoneCategoryEnum = applicationInstance.getSessionInfoAdapter().getSilentAlarmSoundOption();
                }
                break;
            default:
                // notificationSoundUri is still null here, so the helper receives a null sound
                // URI.
                if (VersionUtils.versionRequiresNotificationChannels()) {
                    return new NotificationChannelHelper().setNormalNotificationWithChannel(notificationSoundUri,
                            applicationInstance.getContext(),
                            notificationManager,
                            builder);
                } else {
                    // With a null URI, this category later falls through to DEFAULT_SOUND, the
                    // system's default notification sound.
                    pushRingtoneCategoryEnum = PushRingtoneCategoryEnum.TYPE_RINGTONE;
                }
                break;
        }

        // The build happens before the sound and vibration are set, so these values go straight
        // into the built Notification's fields instead of through the builder.
        Notification notification = builder.build();

        // Vibrate adds only the default vibration. Siren and ringtone add vibration plus either
        // the system default sound, when no URI is stored, or the stored URI. Any other category
        // leaves the defaults and the sound as the builder set them.
        switch (pushRingtoneCategoryEnum) {
            case TYPE_VIBRATE:
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                break;
            case TYPE_SIREN:
            case TYPE_RINGTONE:
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                if (notificationSoundUri == null) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                } else {
                    notification.sound = Uri.parse(notificationSoundUri);
                }
                break;
        }
        return notification;
    }

    /**
     * Clears every notification this app has posted, including the one that createNotification
     * posts under id 1.
     */
    public static void cancelAllNotifications() {
        NotificationManager mNotificationManager =
                (NotificationManager) AlarmMobile.getApplicationInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }
}
