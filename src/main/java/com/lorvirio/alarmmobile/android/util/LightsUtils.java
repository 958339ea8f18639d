package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.SeekBar;

/**
 * Helpers for showing lights.
 */
public final class LightsUtils
{
    private LightsUtils()
    {
    }

    /**
     * Colours a dimmer's seek bar for the light's on or off state (where the seek bar cannot be
     * tinted itself): the progress drawable becomes the given one with its progress layer in the
     * colour, and the thumb takes the colour too.
     *
     * @param progressDrawableRes the progress drawable of the state (0 or less keeps the current
     * one)
     * @param color the colour of the state (a colour value)
     */
    public static void setSeekBarColorOnOff(Context context, SeekBar seekBar, int progressDrawableRes, int color)
    {
        Drawable progressDrawable = progressDrawableRes > 0
                ? ContextCompat.getDrawable(context, progressDrawableRes)
                : seekBar.getProgressDrawable();

        if (progressDrawable != null)
        {
            progressDrawable = progressDrawable.mutate();
            Drawable progressLayer = progressDrawable instanceof LayerDrawable
                    ? ((LayerDrawable) progressDrawable).findDrawableByLayerId(android.R.id.progress)
                    : null;
            (progressLayer != null ? progressLayer : progressDrawable).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            seekBar.setProgressDrawable(progressDrawable);
        }

        Drawable thumb = seekBar.getThumb();
        if (thumb != null)
        {
            thumb.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
