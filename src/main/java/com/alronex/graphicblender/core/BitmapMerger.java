package com.alronex.graphicblender.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;

/**
 * Stamps one layer onto an image.
 */
public class BitmapMerger
{
    /**
     * Returns a new bitmap: the background with the stamp's bitmap scaled to the stamp's position
     * rect and drawn there (the parts of the rect outside the background are cut off). The
     * background is left as it was.
     */
    public Bitmap mergeBitmaps(Bitmap background, StampBitmap stampBitmap)
    {
        final Bitmap merged = background.copy(Bitmap.Config.ARGB_8888, true);
        final RectF rect = stampBitmap.getPositionRect();
        final int width = Math.round(rect.width());
        final int height = Math.round(rect.height());
        if (width <= 0 || height <= 0)
        {
            return merged;
        }

        Bitmap stamp = stampBitmap.getBitmap();
        // A software canvas cannot draw a hardware bitmap (Glide may decode to one).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && stamp.getConfig() == Bitmap.Config.HARDWARE)
        {
            stamp = stamp.copy(Bitmap.Config.ARGB_8888, false);
        }
        final Bitmap scaledStamp = Bitmap.createScaledBitmap(stamp, width, height, true);
        new Canvas(merged).drawBitmap(scaledStamp, Math.round(rect.left), Math.round(rect.top),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return merged;
    }
}
