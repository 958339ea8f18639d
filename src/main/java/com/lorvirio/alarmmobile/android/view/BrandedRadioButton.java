/*
 * Tints the radio button once, at construction, with the branding accent through the
 * material-dialogs tint helper; every constructor calls init after the superclass constructor.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.lorvirio.alarmmobile.android.AlarmMobile;

/**
 * A radio button in the branding's accent colour.
 */
public class BrandedRadioButton extends AppCompatRadioButton {

    public BrandedRadioButton(Context context) {
        super(context);
        init();
    }

    public BrandedRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandedRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Skipped in the layout editor, which has no application to read branding from; a later
        // branding change does not retint an existing button.
        if (!isInEditMode()) {
            MDTintHelper.setTint(this, AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        }
    }
}
