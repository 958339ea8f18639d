package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.lorvirio.alarmmobile.android.AlarmMobile;

/**
 * A seek bar in the branding's accent colour, or in a colour of its own (setColor).
 */
public class BrandedSeekBar extends AppCompatSeekBar {

    public BrandedSeekBar(Context context) {
        super(context);
        init();
    }

    public BrandedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            setColor(AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        }
    }

    /**
     * Colours the thumb and the progress track.
     *
     * @param color a colour value, not a resource id
     */
    public void setColor(int color) {
        MDTintHelper.setTint(this, color);
    }
}
