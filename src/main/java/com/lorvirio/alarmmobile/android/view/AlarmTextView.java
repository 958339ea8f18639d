/*
 * Extends the AppCompat text view only to tie opacity to the enabled state, leaving text colours
 * untouched; constructors pass straight through for inflation.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's text view. Disabled text is drawn at half opacity.
 */
public class AlarmTextView extends AppCompatTextView {

    public AlarmTextView(Context context) {
        super(context);
    }

    public AlarmTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlarmTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Replaces any alpha set elsewhere each time this is called.
        setAlpha(enabled ? 1.0f : 0.5f);
    }
}
