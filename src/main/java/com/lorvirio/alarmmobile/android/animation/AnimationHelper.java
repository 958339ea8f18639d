package com.lorvirio.alarmmobile.android.animation;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Builds animators that fade an image or a drawable from one colour to another. The animators
 * are returned unstarted.
 */
public class AnimationHelper
{
    /**
     * Duration of a colour fade when none is given, in milliseconds.
     */
    public static final int DEFAULT_FADE_DURATION_MS = 300;

    public ValueAnimator fadeImageColorChange(int fromColor, int toColor, ImageView imageView)
    {
        return fadeImageColorChange(fromColor, toColor, imageView, DEFAULT_FADE_DURATION_MS);
    }

    /**
     * Fades the tint of a one-colour glyph: every drawn pixel takes the current colour.
     */
    public ValueAnimator fadeImageColorChange(int fromColor, int toColor, final ImageView imageView, int durationMs)
    {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                imageView.setColorFilter((Integer) animation.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
            }
        });
        return animator;
    }

    /**
     * Fades the colour of a drawable (for example a button background), which keeps its shape.
     */
    public ValueAnimator fadeDrawableColorChange(int fromColor, int toColor, Drawable drawable, int durationMs)
    {
        return fadeDrawableColorChange(fromColor, toColor, drawable, durationMs, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Fades the colour of a drawable, applied with the mode (SRC replaces the drawable's colours
     * outright).
     */
    public ValueAnimator fadeDrawableColorChange(int fromColor, int toColor, final Drawable drawable, int durationMs,
                                                 final PorterDuff.Mode mode)
    {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                drawable.setColorFilter((Integer) animation.getAnimatedValue(), mode);
            }
        });
        return animator;
    }
}
