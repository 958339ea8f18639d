package com.lorvirio.alarmmobile.android.view;

import android.graphics.Point;
import android.view.View;

/**
 * Turns a view's measure specs into exact specs with a 16:9 aspect ratio. The width decides when
 * it is known; otherwise the height does.
 */
public class AspectRatio16x9ViewDelegate {

    /**
     * @return the width spec in x and the height spec in y to measure the view with; for example a
     * width of 1600 gives 1600 x 900
     */
    public Point onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            height = width * 9 / 16;
        } else if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            width = height * 16 / 9;
        } else {
            return new Point(widthMeasureSpec, heightMeasureSpec);
        }

        return new Point(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
