package com.lorvirio.alarmmobile.android.view;

import android.content.Context;

/**
 * Conversions between density-independent and real pixels.
 */
public final class PixelUtil {

    private PixelUtil() {
    }

    /**
     * @return the pixels of dp on the context's screen, rounded (4 dp is 8 px at density 2)
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
