package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.view.wrapper.BaseSingleCommandControlView;

import java.util.ArrayList;
import java.util.List;

/**
 * A segmented row of command buttons (open / close, lock / unlock, the arming buttons). The
 * visible buttons are drawn as one bar: the first with a left edge, the last with a right edge,
 * the ones between as middle segments, a single one on its own.
 */
public class CommandButtonsView extends BaseControlsView<CommandButton> {

    public CommandButtonsView(Context context) {
        super(context);
    }

    public CommandButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BaseSingleCommandControlView<CommandButton> createControlView(CommandButton control) {
        return new SingleCommandButtonView(getContext(), control);
    }

    @Override
    public void addControlToView(CommandButton control) {
        super.addControlToView(control);
        updateButtonDrawables();
    }

    /**
     * Gives each visible button the background of its place in the bar: 0 left, 1 middle, 2 right,
     * 3 alone.
     */
    public void updateButtonDrawables() {
        List<BaseSingleCommandButtonView> visibleButtons = new ArrayList<>();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BaseSingleCommandButtonView && child.getVisibility() == View.VISIBLE) {
                visibleButtons.add((BaseSingleCommandButtonView) child);
            }
        }

        for (int i = 0; i < visibleButtons.size(); i++) {
            int position;
            if (visibleButtons.size() == 1) {
                position = 3;
            } else if (i == 0) {
                position = 0;
            } else if (i == visibleButtons.size() - 1) {
                position = 2;
            } else {
                position = 1;
            }
            visibleButtons.get(i).setButtonDrawable(position);
        }
    }
}
