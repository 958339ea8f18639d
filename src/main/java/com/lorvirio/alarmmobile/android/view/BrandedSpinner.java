/*
 * AppCompat spinner where each constructor passes its arguments unchanged to the superclass and
 * then runs the same init. Init tints the background drawable white and moves the dropdown down by
 * a fixed offset. Every instance looks the same no matter which constructor inflation or code
 * uses.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.ScreenUtils;

public class BrandedSpinner extends AppCompatSpinner {

    /** Number of pixels to offset the dropdown by vertically. */
    private static final int DROPDOWN_VERTICAL_OFFSET = (int) ScreenUtils.dpToPixels(10);

    public BrandedSpinner(Context context) {
        super(context);
        init(context);
    }

    public BrandedSpinner(Context context, int mode) {
        super(context, mode);
        init(context);
    }

    public BrandedSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BrandedSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BrandedSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
        init(context);
    }

    public BrandedSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);
        init(context);
    }

    /**
     * Initializes the spinner by changing the background color and setting the dropdown offset.
     * @param context The context to get colors from.
     */
    private void init(Context context) {
        // SRC_ATOP keeps the drawable's own shape and alpha but paints its visible pixels white,
        // so the arrow and underline turn white. This runs after super returns, which means the
        // background already exists.
        getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white),
                PorterDuff.Mode.SRC_ATOP);
        setDropDownVerticalOffset(DROPDOWN_VERTICAL_OFFSET);
    }
}
