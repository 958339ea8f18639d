/*
 * A command control drawn as a checkbox with a text label. init inflates the layout and binds the
 * row, the box and the text. update tints the box, runs the base update, and sets the checked
 * state and text. After attachCommandControlActionListener, tapping the row toggles the box, and
 * every change to the checked state calls handleOnClick with the listener, including changes made
 * from code.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.widget.CompoundButtonCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.view.wrapper.BaseSingleCommandControlView;

public class SingleCommandCheckBoxView extends BaseSingleCommandControlView<CommandCheckBox> {

    private LinearLayout mLinearLayout;
    private BrandedCheckBox mCheckbox;
    private TextView mCheckboxText;

    public SingleCommandCheckBoxView(Context context, CommandCheckBox commandControl) {
        super(context, commandControl);
    }

    @Override
    protected View init(Context context) {

        // The layout is inflated into this view, and the inflated view is returned to the base
        // class.
        View view = inflate(context, getLayoutResId(), this);

        mLinearLayout = (LinearLayout) view.findViewById(R.id.command_check_box_root);
        mCheckbox = (BrandedCheckBox) view.findViewById(R.id.command_check_box);
        mCheckboxText = (TextView) view.findViewById(R.id.command_check_box_text);

        return view;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mLinearLayout.setEnabled(enabled);
        mCheckbox.setEnabled(enabled);
        // Enabled text uses the control's text color and disabled text uses its disabled color.
        mCheckboxText.setTextColor(enabled ? mCommandControl.getTextColor() : mCommandControl.getDisabledColor());
        mCheckboxText.setEnabled(enabled);
    }

    @Override
    public void update(CommandCheckBox commandControl) {
        // Create the color state list for the checkbox
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked}, // checked
                new int[] {}  // unchecked
        };

        // Colors pair with states by index, and Android uses the first state set that matches; the
        // empty set matches everything, so it must stay last. Checked boxes use the accent color
        // and unchecked boxes use the disabled color.
        int[] colors = new int[] {
                commandControl.getAccentColor(),
                commandControl.getDisabledColor()
        };

        CompoundButtonCompat.setButtonTintList(mCheckbox, new ColorStateList(states, colors));

        // The checked state below is read from mCommandControl after the base update runs, while
        // the text comes from the argument.
        super.update(commandControl);

        // Once a listener is attached, changing the state here fires onCheckedChanged and so calls
        // handleOnClick.
        mCheckbox.setChecked(mCommandControl.isChecked());
        mCheckboxText.setText(commandControl.getText());

    }

    @Override
    protected void setLayoutParameters(float weight) {
        // Only orientation and gravity are set; this control sets no layout params of its own.
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.command_checkbox;
    }

    @Override
    public void attachCommandControlActionListener(final CommandControlActionListener listener) {
        mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                handleOnClick(listener);
            }
        });

        // A row tap is routed through getOnClickListener, which only toggles the box.
        mLinearLayout.setOnClickListener(getOnClickListener(listener));
    }

    @Override
    public OnClickListener getOnClickListener(final CommandControlActionListener listener) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the box, rather than calling the listener directly, sends a row tap
                // through the checked-change listener, so handleOnClick runs once per tap.
                mCheckbox.setChecked(!mCheckbox.isChecked());
            }
        };
    }

    public boolean isChecked() {
        return mCheckbox.isChecked();
    }

    public void setChecked(boolean checked) {
        // Goes through the checkbox, so an actual state change also reaches the attached listener.
        mCheckbox.setChecked(checked);
    }
}
