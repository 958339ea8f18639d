package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.adapter.BaseControlsAdapter;
import com.lorvirio.alarmmobile.android.businessobject.CommandControl;
import com.lorvirio.alarmmobile.android.view.wrapper.BaseSingleCommandControlView;

/**
 * A row of command controls. The BaseControlsAdapter adds one control at a time; each gets a view
 * from createControlView, which the control then keeps up to date.
 *
 * @param <C> the control type
 */
public abstract class BaseControlsView<C extends CommandControl> extends LinearLayout {

    private BaseControlsAdapter mControlsAdapter;

    public BaseControlsView(Context context) {
        super(context);
        init();
    }

    public BaseControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds the view that shows the control.
     */
    protected abstract BaseSingleCommandControlView<C> createControlView(C control);

    public void setControlsAdapter(BaseControlsAdapter controlsAdapter) {
        mControlsAdapter = controlsAdapter;
    }

    public BaseControlsAdapter getControlsAdapter() {
        return mControlsAdapter;
    }

    /**
     * @return true once controls were added, so a second adapter on the same view adds none
     */
    public boolean haveAttachedControlsToView() {
        return getChildCount() > 0;
    }

    /**
     * Adds a view for the control at the end of the row and attaches it to the control.
     */
    public void addControlToView(C control) {
        BaseSingleCommandControlView<C> controlView = createControlView(control);
        addView(controlView);
        control.setControlView(controlView);
    }
}
