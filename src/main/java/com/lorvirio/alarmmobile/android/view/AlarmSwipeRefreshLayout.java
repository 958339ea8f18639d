/*
 * Tints the refresh spinner once, at construction, from the application's branding manager; both
 * constructors run the same init after the superclass is built.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.lorvirio.alarmmobile.android.AlarmMobile;

/**
 * A pull-to-refresh layout whose spinner takes the branding's accent colour.
 */
public class AlarmSwipeRefreshLayout extends SwipeRefreshLayout {

    public AlarmSwipeRefreshLayout(Context context) {
        super(context);
        init();
    }

    public AlarmSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Skipped in the layout editor, where no application instance exists to read branding
        // from.
        if (!isInEditMode()) {
            setColorSchemeColors(AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        }
    }
}
