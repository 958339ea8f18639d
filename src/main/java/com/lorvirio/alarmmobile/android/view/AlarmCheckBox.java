/*
 * Extends the AppCompat check box only to tie opacity to the enabled state; its constructors pass
 * straight through so layouts can inflate it unchanged.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * The app's check box. A disabled check box is drawn at half opacity.
 */
public class AlarmCheckBox extends AppCompatCheckBox {

    public AlarmCheckBox(Context context) {
        super(context);
    }

    public AlarmCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlarmCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Replaces any alpha set elsewhere, such as from a layout.
        setAlpha(enabled ? 1.0f : 0.5f);
    }
}
