/*
 * A single command button that uses the open/close button layout, takes an equal share of a
 * horizontal row's width, and picks a segmented background from its position in the row.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.ScreenUtils;

public class SingleCommandButtonView extends BaseSingleCommandButtonView {

    public SingleCommandButtonView(Context context, CommandButton button) {
        super(context, button);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.open_close_command_button;
    }

    @Override
    protected void setLayoutParameters(float weight) {
        // Zero width with weight 1 lets a horizontal LinearLayout parent split the free width
        // evenly among the buttons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);

        // Adds 3 dp of vertical margin above and below; there is no side margin, so adjacent
        // segments touch.
        layoutParams.setMargins(0, ScreenUtils.dpToPixels(3), 0, ScreenUtils.dpToPixels(3));
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void setButtonDrawable(int position) {
        // Position 0 gets the left segment, 1 the center, and 2 the right; 3 and any other value
        // get the single-button background.
        switch (position) {
            case 0:
                setBackground(getResources()
                        .getDrawable(R.drawable.background_button_left_with_right_line));
                break;

            case 1:
                setBackground(getResources()
                        .getDrawable(R.drawable.background_button_center_with_right_lines));
                break;

            case 2:
                setBackground(getResources()
                        .getDrawable(R.drawable.background_button_right));
                break;

            case 3:
                setBackground(getResources()
                        .getDrawable(R.drawable.background_button_single_no_outline));
            default:
                setBackground(getResources()
                        .getDrawable(R.drawable.background_button_single_no_outline));
        }
    }
}
