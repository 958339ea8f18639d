/*
 * Checkbox that tints itself with the branding accent colour, can switch to a round button
 * drawable, and drops to half opacity when disabled. Constructors that receive an AttributeSet
 * read the roundedCheckBox flag before calling init, so init can see it. The one-argument
 * constructor skips this step, which leaves the flag false.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.R;

public class BrandedCheckBox extends AlarmCheckBox {

    private boolean mRoundedCheckBox;

    public BrandedCheckBox(Context pContext) {
        super(pContext);

        init();
    }

    public BrandedCheckBox(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);

        setupCustomAttributes(pContext, pAttrs, 0, 0);

        init();
    }

    public BrandedCheckBox(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);

        setupCustomAttributes(pContext, pAttrs, pDefStyle, 0);

        init();
    }

    private void setupCustomAttributes(Context pContext, AttributeSet pAttrs, int pDefStyle, int pDefStyleRes) {
        TypedArray t = pContext.getTheme().obtainStyledAttributes(
                pAttrs, R.styleable.BrandedCheckBox, pDefStyle, pDefStyleRes);

        try {
            mRoundedCheckBox = t.getBoolean(R.styleable.BrandedCheckBox_roundedCheckBox, false);
        } finally {
            // The recycle call sits in finally, so the TypedArray is returned even if reading the
            // attribute throws.
            t.recycle();
        }
    }

    private void init() {
        // In edit mode the tint step is skipped, so the application instance and branding manager
        // are not used there.
        if (!isInEditMode()) {
            MDTintHelper.setTint(this, AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        }

        if (mRoundedCheckBox) {
            setButtonDrawable(com.lorvirio.alarmmobile.android.frontpoint.R.drawable.adt_round_checkbox);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setEnabled(boolean pEnabled) {
        super.setEnabled(pEnabled);

        // The alpha follows isEnabled() after the super call, so it matches the state the
        // superclass kept: 1.0 when enabled, 0.5 when disabled.
        setAlpha(isEnabled() ? 1.0f : 0.5f);
    }
}
