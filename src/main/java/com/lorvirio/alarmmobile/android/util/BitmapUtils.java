package com.lorvirio.alarmmobile.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class BitmapUtils
{
    /**
     * The black laid over an image by darkenBitmap: half opaque.
     */
    private static final int DARKEN_OVERLAY_COLOR = Color.argb(128, 0, 0, 0);

    private BitmapUtils()
    {
    }

    /**
     * A copy of the part of the bitmap given in percent (0 to 100) of its width and height: 25, 25,
     * 50, 50 gives the middle quarter. The part is cut to fit the bitmap; if nothing of it is left
     * the bitmap itself is returned.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, double xStartPercentage, double yStartPercentage,
                                    double widthPercentage, double heightPercentage)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int left = clamp((int) Math.round(width * xStartPercentage / 100.0), 0, width);
        int top = clamp((int) Math.round(height * yStartPercentage / 100.0), 0, height);
        int cropWidth = clamp((int) Math.round(width * widthPercentage / 100.0), 0, width - left);
        int cropHeight = clamp((int) Math.round(height * heightPercentage / 100.0), 0, height - top);

        if (cropWidth == 0 || cropHeight == 0)
        {
            AlarmLogger.w("Crop area outside the image; image left whole");
            return bitmap;
        }

        return Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight);
    }

    /**
     * A darker copy of the bitmap, for text laid on it to stand out.
     */
    public static Bitmap darkenBitmap(Bitmap bitmap)
    {
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap darkened = bitmap.copy(config, true);
        Canvas canvas = new Canvas(darkened);
        Paint paint = new Paint();
        paint.setColor(DARKEN_OVERLAY_COLOR);
        canvas.drawRect(0, 0, darkened.getWidth(), darkened.getHeight(), paint);
        return darkened;
    }

    /**
     * The bitmap scaled (filtered) to the given size; the bitmap itself if it has that size already.
     *
     * @return the scaled bitmap, or null for a null bitmap or a size that is not positive
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height)
    {
        if (bitmap == null || width <= 0 || height <= 0)
        {
            return null;
        }

        if (bitmap.getWidth() == width && bitmap.getHeight() == height)
        {
            return bitmap;
        }

        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static int clamp(int value, int min, int max)
    {
        return Math.max(min, Math.min(value, max));
    }
}
