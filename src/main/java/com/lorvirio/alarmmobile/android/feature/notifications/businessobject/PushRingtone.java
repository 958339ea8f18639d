package com.lorvirio.alarmmobile.android.feature.notifications.businessobject;

import android.net.Uri;

/**
 * One choice in the notification sound picker: its category, the label shown and, for a sound,
 * the sound's URI. The URI is null for the default sound, vibrate and silent.
 */
public class PushRingtone {

    private final PushRingtoneCategoryEnum mType;
    private final String mName;
    private final Uri mUri;

    public PushRingtone(PushRingtoneCategoryEnum type, String name, Uri uri) {
        mType = type;
        mName = name;
        mUri = uri;
    }

    public PushRingtoneCategoryEnum getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public Uri getUri() {
        return mUri;
    }

    /**
     * The URI as stored in the session preferences; null when the choice has no URI.
     */
    public String getUriString() {
        return mUri == null ? null : mUri.toString();
    }
}
