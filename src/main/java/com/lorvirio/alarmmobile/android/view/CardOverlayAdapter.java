package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Describes what a card's overlay shows for one device: a title, an optional malfunction text, a
 * row of command buttons and an optional list of check boxes, and handles taps on them.
 * update() draws the overlay from this adapter.
 */
public abstract class CardOverlayAdapter {

    private CardOverlay mCardOverlay;
    private Context mContext;

    public CardOverlayAdapter(CardOverlay cardOverlay, Context context) {
        mCardOverlay = cardOverlay;
        mContext = context;
    }

    /**
     * @return the buttons to show, in order; positions passed to buttonAtPositionClicked index
     * this list
     */
    public abstract ArrayList<CardButton> getCardButtons();

    /**
     * @return the check boxes to show, in order, or null for none
     */
    public abstract ArrayList<CardCheckBox> getCardCheckBoxes();

    public abstract CharSequence getTitleText();

    public abstract boolean isDeviceInMalfunction();

    public abstract String deviceMalfunctionText();

    /**
     * The title was tapped (the overlay is usually closed then).
     */
    public abstract void buttonTitleClicked();

    /**
     * The enabled button at the position was tapped.
     */
    public abstract void buttonAtPositionClicked(int position);

    /**
     * The user checked or unchecked the check box at the position. Does nothing by default.
     */
    public void checkBoxAtPositionChecked(int position, boolean isChecked) {
    }

    /**
     * Draws the whole overlay (title, malfunction text, buttons and check boxes) from this
     * adapter.
     */
    public void update() {
        mCardOverlay.setAdapter(this);
        mCardOverlay.update();
    }

    /**
     * Redraws only the buttons, for example after a check box changed which of them are enabled.
     */
    protected void updateButtons() {
        mCardOverlay.updateButtons();
    }

    protected String getString(int resId) {
        return mContext.getString(resId);
    }

    protected int getColor(int colorResId) {
        return ContextCompat.getColor(mContext, colorResId);
    }

    /**
     * A command button of the overlay: its label, its colour (of the label and the glyph) and its
     * glyph. A new button is enabled.
     */
    public static class CardButton {
        private String mButtonText;
        private int mButtonColor;
        private int mButtonGlyphRes;
        private boolean mEnabled = true;

        /**
         * @param buttonText  the label
         * @param buttonColor a colour value, not a resource id
         * @param glyphRes    the drawable of the glyph
         */
        public CardButton(String buttonText, int buttonColor, int glyphRes) {
            mButtonText = buttonText;
            mButtonColor = buttonColor;
            mButtonGlyphRes = glyphRes;
        }

        public String getButtonText() {
            return mButtonText;
        }

        public int getButtonColor() {
            return mButtonColor;
        }

        public int getButtonGlyphRes() {
            return mButtonGlyphRes;
        }

        public boolean getButtonEnabled() {
            return mEnabled;
        }

        public void setEnabled(boolean enabled) {
            mEnabled = enabled;
        }
    }

    /**
     * A check box of the overlay: its label and whether it starts checked.
     */
    public static class CardCheckBox {
        private String mCheckBoxText;
        private boolean mIsChecked;

        public CardCheckBox(String checkBoxText, boolean isChecked) {
            mCheckBoxText = checkBoxText;
            mIsChecked = isChecked;
        }

        public String getCheckBoxText() {
            return mCheckBoxText;
        }

        public boolean isChecked() {
            return mIsChecked;
        }
    }
}
