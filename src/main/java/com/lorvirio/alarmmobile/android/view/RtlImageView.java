/*
 * An image view that, at construction, sets its Y-axis rotation from an integer resource. Every
 * constructor goes through init, so the rotation is applied the same way whichever constructor the
 * inflater uses.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lorvirio.alarmmobile.android.frontpoint.R;

public class RtlImageView extends AppCompatImageView {
    public RtlImageView(Context context) {
        super(context);
        init(context);
    }

    public RtlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RtlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The angle comes from a resource, so it can differ by resource configuration; rotating
        // about the Y axis mirrors the image horizontally.
        super.setRotationY(context.getResources().getInteger(R.integer.rtl_angle_rotation_y));
    }
}
