/*
 * Extends the AppCompat button only to tie opacity to the enabled state; the constructors pass
 * straight through, so layouts inflate it like a plain button.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The app's button. A disabled button is drawn at half opacity.
 */
public class AlarmButton extends AppCompatButton {

    public AlarmButton(Context context) {
        super(context);
    }

    public AlarmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlarmButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Replaces any alpha set elsewhere on every call.
        setAlpha(enabled ? 1.0f : 0.5f);
    }
}
