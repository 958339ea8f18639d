/*
 * Tints the progress bar once, at construction, using the material-dialogs tint helper and the
 * branding accent; each constructor calls init after the superclass constructor.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.lorvirio.alarmmobile.android.AlarmMobile;

/**
 * A progress bar (usually a spinner) in the branding's accent colour.
 */
public class BrandedProgressBar extends ProgressBar {

    public BrandedProgressBar(Context context) {
        super(context);
        init();
    }

    public BrandedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout editor has no running application, so the bar keeps its default tint there.
        if (!isInEditMode()) {
            MDTintHelper.setTint(this, AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        }
    }
}
