package com.lorvirio.alarmmobile.android.util;

import android.content.res.Resources;

public final class ScreenUtils
{
    private ScreenUtils()
    {
    }

    /**
     * Density-independent pixels to pixels on this screen, rounded: 4 dp is 8 px at density 2.
     */
    public static int dpToPixels(float dp)
    {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
