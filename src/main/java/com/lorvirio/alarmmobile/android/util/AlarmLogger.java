package com.lorvirio.alarmmobile.android.util;

import android.util.Log;

/**
 * The app's log, written through android.util.Log under one tag.
 */
public final class AlarmLogger
{
    public static final String TAG = "AlarmMobile";

    private AlarmLogger()
    {
    }

    public static void v(String message)
    {
        Log.v(TAG, safe(message));
    }

    public static void d(String message)
    {
        Log.d(TAG, safe(message));
    }

    public static void i(String message)
    {
        Log.i(TAG, safe(message));
    }

    public static void i(Throwable throwable, String message)
    {
        Log.i(TAG, safe(message), throwable);
    }

    public static void w(String message)
    {
        Log.w(TAG, safe(message));
    }

    public static void w(Throwable throwable, String message)
    {
        Log.w(TAG, safe(message), throwable);
    }

    public static void e(String message)
    {
        Log.e(TAG, safe(message));
    }

    public static void e(Throwable throwable, String message)
    {
        Log.e(TAG, safe(message), throwable);
    }

    /**
     * Reports a state the code does not expect to reach (a programming slip rather than a failure
     * of the outside world). Logged at error level with a marker, so such lines are easy to find.
     */
    public static void r(String message)
    {
        Log.e(TAG, "Unexpected state: " + safe(message));
    }

    /**
     * Log rejects a null message, and callers pass things like Exception.getMessage().
     */
    private static String safe(String message)
    {
        return message == null ? "null" : message;
    }
}
