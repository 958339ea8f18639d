package com.lorvirio.alarmmobile.android.businessobject;

/**
 * How a web page that asked the app to close it ended, as the page reports it with its message
 * (AlarmWebViewFragment.finish(WebViewAppCodeEnum, String)).
 */
public enum WebViewAppCodeEnum
{
    NONE(0),
    SUCCESS(1),
    CANCELED(2),
    ERROR(3);

    private final int mValue;

    WebViewAppCodeEnum(int value)
    {
        mValue = value;
    }

    public int getValue()
    {
        return mValue;
    }

    /**
     * An unknown code is NONE, never null.
     */
    public static WebViewAppCodeEnum fromInt(int value)
    {
        for (WebViewAppCodeEnum code : values())
        {
            if (code.mValue == value)
            {
                return code;
            }
        }
        return NONE;
    }
}
