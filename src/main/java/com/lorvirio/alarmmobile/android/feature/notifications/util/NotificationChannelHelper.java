/*
 * Creates Android notification channels on demand and attaches their ids to notification builders.
 * Each public set*WithChannel method first makes sure its channel exists, through a private
 * create*IfNeeded method, and then sets the channel id and builds the notification. Every path
 * ends in createNotificationChannel, which returns early if a channel with that id already exists,
 * so the first sound and settings a channel gets stay until it is deleted. The alarm and doorbell
 * paths first delete a channel under an older id, which is how they are replaced with a new sound.
 */
package com.lorvirio.alarmmobile.android.feature.notifications.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.StringUtils;

public class NotificationChannelHelper {

    private void createNotificationChannel(
            final NotificationManager notificationManager,
            final String notificationChannelId, final CharSequence notificationChannelName,
            final int notificationImportance, final Uri uri) {
        // A null manager is logged with the channel id and nothing is created, so the caller still
        // builds a notification whose channel may not exist.
        if (notificationManager == null) {
            AlarmLogger.e(String.format("NotificationManager is null - channel id: %s", notificationChannelId));
            return;
        }
        final NotificationChannel notificationChannel = notificationManager.getNotificationChannel(notificationChannelId);
        // An existing channel is left as it is, even if the requested name, importance or sound
        // differ.
        if (notificationChannel != null) {
            return;
        }
        // Sonification content with notification usage is the audio type the channel plays its
        // sound as.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();

        final NotificationChannel channel = new NotificationChannel(notificationChannelId, notificationChannelName, notificationImportance);
        channel.setDescription("");
        channel.enableVibration(true);
        // A null uri gives the channel no sound, which is how the silent channel stays quiet.
        channel.setSound(uri, audioAttributes);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        notificationManager.createNotificationChannel(channel);
    }

    private void createAlarmNotificationChannelIfNeeded(
            final Context context,
            final NotificationManager notificationManager) {

        if (context == null) {
            return;
        }

        final Uri alarmSoundUri = PushNotificationSoundUtil.getAlarmSoundUri(context);

        // Replaces the channel that used the previous id
        deleteNotificationChannel(notificationManager, "ALARM_NOTIFICATION_CHANNEL");

        final String title = context.getString(R.string.push_settings_alarm_sounds);
        createNotificationChannel(notificationManager, "ALARM_NOTIFICATION_CHANNEL_1",
                title, NotificationManager.IMPORTANCE_HIGH, alarmSoundUri);
    }

    private void createSilentNotificationChannelIfNeeded(
            final String silentSound,
            final Context context,
            final NotificationManager notificationManager) {

        if (context == null) {
            return;
        }

        // The uri stays null for a null or empty silentSound, so that channel is created with no
        // sound.
        Uri uri = null;
        if (!StringUtils.isNullOrEmpty(silentSound)) {
            uri = parseUri(silentSound, uri);
        }

        final String title = context.getString(R.string.push_settings_silent_alarm_sounds);
        createNotificationChannel(notificationManager, "SILENT_NOTIFICATION_CHANNEL_ID",
                title, NotificationManager.IMPORTANCE_HIGH, uri);
    }

    private void createNormalNotificationChannelIfNeeded(
            final String normalSound,
            final Context context,
            final NotificationManager notificationManager) {

        if (context == null) {
            return;
        }

        // The system default notification sound is the fallback; parseUri keeps it only if parsing
        // normalSound throws.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        uri = parseUri(normalSound, uri);

        final String title = context.getString(R.string.push_settings_non_alarm_sounds);
        createNotificationChannel(notificationManager, "NORMAL_NOTIFICATION_CHANNEL_ID",
                title, NotificationManager.IMPORTANCE_HIGH, uri);
    }

    private void createDoorbellChannelIfNeeded(
            final String normalSound,
            final Context context,
            final NotificationManager notificationManager) {

        if (context == null) {
            return;
        }

        // Unlike the silent and normal paths, normalSound is parsed here with no fallback and no
        // catch.
        final Uri uri = Uri.parse(normalSound);

        // Replaces the channel that used the previous id
        deleteNotificationChannel(notificationManager, "DOORBELL_NOTIFICATION_CHANNEL_ID");

        final String title = context.getString(R.string.doorbell);
        createNotificationChannel(notificationManager, "DOORBELL_NOTIFICATION_CHANNEL_ID_1",
                title, NotificationManager.IMPORTANCE_HIGH, uri);
    }

    public void createNotificationChannelIfNeeded(
            final String sound,
            final Context context,
            final NotificationManager notificationManager, final String notificationChannelId) {

        // Only the alarm, silent and normal ids create anything; the doorbell id and unknown ids
        // fall to the default and do nothing. A null id throws NullPointerException, because Java
        // switches on strings that way.
        switch (notificationChannelId) {
            case "ALARM_NOTIFICATION_CHANNEL_1":
                createAlarmNotificationChannelIfNeeded(context, notificationManager);
                break;
            case "SILENT_NOTIFICATION_CHANNEL_ID":
                createSilentNotificationChannelIfNeeded(sound, context, notificationManager);
                break;
            case "NORMAL_NOTIFICATION_CHANNEL_ID":
                createNormalNotificationChannelIfNeeded(sound, context, notificationManager);
                break;
            default:
                break;
        }
    }

    public Notification setAlarmNotificationWithChannel(
            final Context appContext,
            final NotificationManager notificationManager,
            final NotificationCompat.Builder notification) {

        // The channel must exist before the built notification is posted, so it is created before
        // the id is set.
        createAlarmNotificationChannelIfNeeded(appContext, notificationManager);

        notification.setChannelId("ALARM_NOTIFICATION_CHANNEL_1");
        return notification.build();
    }

    public Notification setSilentNotificationWithChannel(
            final String silentSound,
            final Context appContext,
            final NotificationManager notificationManager,
            final NotificationCompat.Builder notification) {

        createSilentNotificationChannelIfNeeded(silentSound, appContext, notificationManager);

        notification.setChannelId("SILENT_NOTIFICATION_CHANNEL_ID");
        return notification.build();
    }

    public Notification setNormalNotificationWithChannel(
            final String normalSound,
            final Context appContext,
            final NotificationManager notificationManager,
            final NotificationCompat.Builder notification) {

        createNormalNotificationChannelIfNeeded(normalSound, appContext, notificationManager);

        notification.setChannelId("NORMAL_NOTIFICATION_CHANNEL_ID");
        return notification.build();
    }

    public Notification setDoorbellNotificationWithChannel(
            final String normalSound,
            final Context appContext,
            final NotificationManager notificationManager,
            final NotificationCompat.Builder notification) {

        createDoorbellChannelIfNeeded(normalSound, appContext, notificationManager);

        notification.setChannelId("DOORBELL_NOTIFICATION_CHANNEL_ID_1");
        return notification.build();
    }

    /**
     * Builds an intent for the system settings screen of one channel, chosen by package name and
     * channel id.
     */
    public Intent getNotificationChannelSettingsIntent(final String packageName, final String notificationChannelId) {

        return new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                .putExtra(Settings.EXTRA_CHANNEL_ID, notificationChannelId);
    }

    private void deleteNotificationChannel(
            final NotificationManager notificationManager, final String id) {
        if (notificationManager != null) {
            notificationManager.deleteNotificationChannel(id);
        }
    }

    /**
     * Returns the parsed uri, or the uri passed in if parsing throws, so callers choose their own
     * fallback. For example, the silent path passes null and the normal path passes the default
     * sound.
     */
    private Uri parseUri(final String silentSound, Uri uri) {
        try {
            uri = Uri.parse(silentSound);
        } catch (Exception e) {
            AlarmLogger.e("Error parsing uri: " + silentSound);
        }
        return uri;
    }
}
