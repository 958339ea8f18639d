package com.lorvirio.alarmmobile.android.feature.notifications.businessobject;

/**
 * How the device's sound for a kind of push relates to the server's default, as sent with the
 * ringtone settings.
 */
public enum ClientCustomPushSoundTypeEnum {
    /**
     * The sound was not sent, because the customer may not receive that kind of push.
     */
    NOT_SET(0),
    /**
     * The device plays the server's default sound.
     */
    USE_DEFAULT_SETTING(1),
    /**
     * The user picked a sound other than the default.
     */
    USER_SELECTED(2);

    private final int mValue;

    ClientCustomPushSoundTypeEnum(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
