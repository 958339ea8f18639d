package com.lorvirio.alarmmobile.android.view.wrapper;

import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.util.ProgressPulseAnimation;

/**
 * Keeps at most one pulse animation of a device's glyph and status text running. Starting it
 * again for the same views leaves the running pulse alone.
 */
public class ProgressPulseAnimationWrapper {

    private ProgressPulseAnimation mAnimation;
    private ImageView mGlyph;
    private TextView mText;

    /**
     * Pulses the glyph and the text until clearPolling.
     */
    public void startPolling(ImageView glyph, TextView text) {
        if (mAnimation != null && glyph == mGlyph && text == mText) {
            return;
        }

        clearPolling(false);

        mGlyph = glyph;
        mText = text;
        mAnimation = new ProgressPulseAnimation(glyph, text);
        mAnimation.start();
    }

    /**
     * Stops the pulse.
     *
     * @param restoreViews true to show the glyph and the text fully opaque again at once
     */
    public void clearPolling(boolean restoreViews) {
        if (mAnimation != null) {
            mAnimation.stop();
            mAnimation = null;
        }

        if (restoreViews) {
            if (mGlyph != null) {
                mGlyph.clearAnimation();
                mGlyph.setAlpha(1.0f);
            }
            if (mText != null) {
                mText.clearAnimation();
                mText.setAlpha(1.0f);
            }
        }
    }
}
