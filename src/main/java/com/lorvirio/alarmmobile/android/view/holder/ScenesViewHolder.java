package com.lorvirio.alarmmobile.android.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holder of a row of scene buttons (for example open and close). It inflates getLayoutResource()
 * into the root and looks up the button row (getInflateId()) and, for each button, the button,
 * its glyph and its label; the three id arrays are parallel.
 */
public abstract class ScenesViewHolder extends RecyclerView.ViewHolder {

    protected View mButtonsLayout;
    protected View[] mButtons;
    protected ImageView[] mButtonGlyphs;
    protected TextView[] mButtonTexts;

    public ScenesViewHolder(LinearLayout root) {
        super(root);

        LayoutInflater.from(root.getContext()).inflate(getLayoutResource(), root, true);
        mButtonsLayout = root.findViewById(getInflateId());

        int[] buttonIds = getButtonResourceIds();
        int[] glyphIds = getButtonGlyphResourceIds();
        int[] textIds = getButtonTextResourceIds();

        mButtons = new View[buttonIds.length];
        mButtonGlyphs = new ImageView[buttonIds.length];
        mButtonTexts = new TextView[buttonIds.length];

        for (int i = 0; i < buttonIds.length; i++) {
            mButtons[i] = mButtonsLayout.findViewById(buttonIds[i]);
            mButtonGlyphs[i] = (ImageView) mButtonsLayout.findViewById(glyphIds[i]);
            mButtonTexts[i] = (TextView) mButtonsLayout.findViewById(textIds[i]);
        }
    }

    /**
     * @return the layout of the button row; called from the constructor
     */
    protected abstract int getLayoutResource();

    /**
     * @return the id of the button row within that layout
     */
    protected abstract int getInflateId();

    protected abstract int[] getButtonResourceIds();

    protected abstract int[] getButtonGlyphResourceIds();

    protected abstract int[] getButtonTextResourceIds();
}
