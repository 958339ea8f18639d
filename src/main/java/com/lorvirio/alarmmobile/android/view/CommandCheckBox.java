package com.lorvirio.alarmmobile.android.view;

import com.lorvirio.alarmmobile.android.businessobject.CommandControl;

/**
 * A command control shown as a check box with a label (an arming option). While a
 * SingleCommandCheckBoxView shows it, the checked state is the view's, so a listener told about a
 * tap reads the new state.
 */
public class CommandCheckBox extends CommandControl {

    private String mText;
    private int mAccentColor;
    private int mDisabledColor;
    private int mTextColor;
    private boolean mChecked;

    private SingleCommandCheckBoxView mCheckBoxView;

    /**
     * @param text          the label
     * @param accentColor   colour of the checked box (a colour, not a resource id)
     * @param disabledColor colour of the unchecked box and of the label while disabled
     * @param textColor     colour of the label
     * @param type          the option the check box stands for
     * @param position      its position among the device's check boxes
     * @param weight        the share of the row it takes
     */
    public CommandCheckBox(String text, int accentColor, int disabledColor, int textColor, int type, int position, float weight) {
        super(type, position, weight);
        mText = text;
        mAccentColor = accentColor;
        mDisabledColor = disabledColor;
        mTextColor = textColor;
    }

    @Override
    public void setControlView(CommandControlView controlView) {
        if (mCheckBoxView != null) {
            mChecked = mCheckBoxView.isChecked();
        }
        mCheckBoxView = controlView instanceof SingleCommandCheckBoxView ? (SingleCommandCheckBoxView) controlView : null;
        super.setControlView(controlView);
    }

    public String getText() {
        return mText;
    }

    public int getAccentColor() {
        return mAccentColor;
    }

    public int getDisabledColor() {
        return mDisabledColor;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public boolean isChecked() {
        return mCheckBoxView != null ? mCheckBoxView.isChecked() : mChecked;
    }

    /**
     * Checks or unchecks the box. A shown box that changes tells its action listener.
     */
    public void setChecked(boolean checked) {
        mChecked = checked;
        if (mCheckBoxView != null) {
            mCheckBoxView.setChecked(checked);
        }
    }
}
