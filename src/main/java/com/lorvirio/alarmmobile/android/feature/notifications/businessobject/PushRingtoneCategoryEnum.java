package com.lorvirio.alarmmobile.android.feature.notifications.businessobject;

/**
 * How a push notification sounds: the default (or a chosen) ringtone, vibration only, no sound, or
 * the alarm siren.
 */
public enum PushRingtoneCategoryEnum
{
    TYPE_RINGTONE,
    TYPE_VIBRATE,
    TYPE_SILENT,
    TYPE_SIREN
}
