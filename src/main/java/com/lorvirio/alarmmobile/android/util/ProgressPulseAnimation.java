package com.lorvirio.alarmmobile.android.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The pulse that shows a device command in progress: the device's glyph and its status text fade
 * out and back in until the animation is stopped.
 */
public class ProgressPulseAnimation
{
    private static final float PULSE_LOW_ALPHA = 0.3f;

    private static final long PULSE_HALF_PERIOD_MS = 600;

    private final View mGlyph;

    private final View mText;

    public ProgressPulseAnimation(View glyph, View text)
    {
        mGlyph = glyph;
        mText = text;
    }

    /**
     * Starts the pulse on both views; a pulse already running restarts.
     */
    public void start()
    {
        pulse(mGlyph);
        pulse(mText);
    }

    /**
     * Stops the pulse; both views are fully drawn again.
     */
    public void stop()
    {
        if (mGlyph != null)
        {
            mGlyph.clearAnimation();
        }
        if (mText != null)
        {
            mText.clearAnimation();
        }
    }

    private static void pulse(View view)
    {
        if (view == null)
        {
            return;
        }

        // Each view gets its own animation: an Animation keeps per-view timing state.
        Animation animation = new AlphaAnimation(1.0f, PULSE_LOW_ALPHA);
        animation.setDuration(PULSE_HALF_PERIOD_MS);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
