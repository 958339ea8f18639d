/*
 * Handles the notification-dismissed broadcast by reading the dismissed notification's thumbnail
 * URL from the intent extras and passing it to
 * AlarmFirebaseNotificationJobService.userDismissedNotification, whose dismissed flag makes the
 * next failed retry end the job without rescheduling.
 */
package com.lorvirio.alarmmobile.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvirio.alarmmobile.android.util.AlarmLogger;

public class DismissedNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        final Bundle extras = intent.getExtras();
        
        AlarmLogger.d("DismissedNotificationReceiver: onReceive() called");
        
        // Needed before the switch, because switching on a null String throws
        // NullPointerException, and the extras are read right after it.
        if (action == null || extras == null) {
            AlarmLogger.e("DismissedNotificationReceiver: either intent action or extras is null. action=" + action + "; extras=" + extras);
        } else {
            switch (action) {
                case "com.lorvirio.alarmmobile.android.NOTIFICATION_DISMISSED":
                    String dismissedNotificationThumbnailUrl = extras.getString("EXTRA_DISMISSED_NOTIFICATION_THUMBNAIL_URL");
                    // userDismissedNotification calls equals on its argument, so a missing extra
                    // is logged and dropped here.
                    if (dismissedNotificationThumbnailUrl == null) {
                        AlarmLogger.e("DismissedNotificationReceiver: missing notification thumbnail url for action=" + action);
                    } else {
                        AlarmFirebaseNotificationJobService.userDismissedNotification(dismissedNotificationThumbnailUrl);
                    }
                    break;
    
                // Any other action is logged and ignored, so the job's stored state is never
                // changed for it.
                default:
                    AlarmLogger.e("DismissedNotificationReceiver: unsupported action. action=" + action);
                    break;
            }
        }
    }

}
