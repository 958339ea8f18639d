package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.lorvirio.alarmmobile.android.AlarmMobile;

/**
 * An edit text whose underline and cursor take the branding's accent colour.
 */
public class BrandedEditText extends AppCompatEditText {

    public BrandedEditText(Context context) {
        super(context);
        init();
    }

    public BrandedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout editor has no application to read the branding from.
        if (!isInEditMode()) {
            MDTintHelper.setTint(this, AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        }
    }
}
