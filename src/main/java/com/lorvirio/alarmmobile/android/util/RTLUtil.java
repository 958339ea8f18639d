package com.lorvirio.alarmmobile.android.util;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public final class RTLUtil
{
    private RTLUtil()
    {
    }

    /**
     * Whether the user's language is written right to left (Arabic, Hebrew and so on).
     */
    public static boolean isRTL()
    {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
