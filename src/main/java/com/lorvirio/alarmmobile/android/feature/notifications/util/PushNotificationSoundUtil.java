/*
 * Builds android.resource URI strings that point to sound files bundled as raw resources in the
 * app. Callers use them as notification sounds.
 */
package com.lorvirio.alarmmobile.android.feature.notifications.util;

import android.content.Context;
import android.net.Uri;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.VersionUtils;

public class PushNotificationSoundUtil {
    public static Uri getAlarmSoundUri(Context context) {
        String alarmUri = getAlarmSoundUriAsString(context);
        return Uri.parse(alarmUri);
    }

    public static String getAlarmSoundUriAsString(Context context) {
        return getUriAsString(context, R.raw.alarm_sound);
    }

    public static String getDoorbellPushSoundUriAsString(Context context) {
        // On Oreo and later the doorbell_call resource is used, and on older versions the doorbell
        // resource.
        int doorbellSoundId = VersionUtils.isVersionAtLeastOreo() ? R.raw.doorbell_call : R.raw.doorbell;
        return getUriAsString(context, doorbellSoundId);
    }

    private static String getUriAsString(Context context, int uriId) {
        return "android.resource://" + context.getApplicationContext().getPackageName() + "/raw/" + context.getResources().getResourceEntryName(uriId);
    }
}
