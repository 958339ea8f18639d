package com.lorvirio.alarmmobile.android.businessobject;

/**
 * What a push notification, or one of its buttons, does when tapped. The push carries the value
 * as MobileActionType (the notification) or ActionType (a button).
 */
public enum LaunchActionTypeEnum
{
    NOT_SET(0),
    LAUNCH_DASHBOARD(1),
    LAUNCH_INTERNAL_WEBVIEW(2),
    BACKGROUND_POST(3),
    LAUNCH_LIVE_VIDEO_WITH_SOUND(4),
    LAUNCH_LIVE_VIDEO_MUTED(5),
    LAUNCH_DEFAULT_WEBVIEW(6);

    private final int mValue;

    LaunchActionTypeEnum(int value)
    {
        mValue = value;
    }

    public int getValue()
    {
        return mValue;
    }

    /**
     * Never null, because callers switch on the result: an unknown value is NOT_SET.
     */
    public static LaunchActionTypeEnum fromInt(int value)
    {
        for (LaunchActionTypeEnum type : values())
        {
            if (type.mValue == value)
            {
                return type;
            }
        }
        return NOT_SET;
    }
}
