package com.lorvirio.alarmmobile.android.feature.common.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.lorvirio.alarmmobile.android.AlarmMobile;

/**
 * A text button of the toolbar (for example "Cancel"). Its text takes the toolbar icon colour of
 * the branding.
 */
public class ActionBarItem extends AppCompatTextView {

    public ActionBarItem(Context context) {
        super(context);
        init();
    }

    public ActionBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);

        // The layout editor has no application, so it keeps the colour of the layout.
        if (!isInEditMode()) {
            setTextColor(ContextCompat.getColor(getContext(), AlarmMobile.getApplicationInstance().getBrandingManager().getToolbarIconColor()));
        }
    }
}
