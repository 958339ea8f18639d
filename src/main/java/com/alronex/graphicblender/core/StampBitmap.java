/*
 * Holds one layer to draw into an image: a bitmap and the rectangle where it is placed. The nested
 * Builder collects both values and throws unless both are set. The constructor copies the
 * rectangle, so later changes to the caller's RectF do not move the stamp, but the bitmap is kept
 * by reference.
 */
package com.alronex.graphicblender.core;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * The structure holding all necessary information needed to apply (stamp) a single layer
 * in an image.
 */
public final class StampBitmap
{
    private final Bitmap bitmap;
    private final RectF positionRect;

    public StampBitmap(Bitmap bitmap, RectF positionRect)
    {
        this.bitmap = bitmap;
        this.positionRect = new RectF(positionRect);
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    /**
     * Returns the stored copy itself, so edits made through it change this stamp.
     */
    public RectF getPositionRect()
    {
        return positionRect;
    }

    public static final class Builder
    {
        private Bitmap bitmap;
        private RectF positionRect;

        public Builder bitmap(Bitmap bitmap)
        {
            this.bitmap = bitmap;
            return this;
        }

        public Builder positionRect(RectF positionRect)
        {
            this.positionRect = positionRect;
            return this;
        }

        public StampBitmap build()
        {
            if (bitmap == null || positionRect == null)
            {
                throw new IllegalArgumentException("Need to assign both bitmap and position rect");
            }
            return new StampBitmap(bitmap, positionRect);
        }
    }
}
