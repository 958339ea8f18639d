/*
 * Supplies the garage button layout, its inflate id and the ids of the open and close button
 * views, glyphs and texts to the inherited ScenesViewHolder behaviour.
 */
package com.lorvirio.alarmmobile.android.feature.garage.ui.view.holder;

import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.view.holder.ScenesViewHolder;

public class GarageViewHolder extends ScenesViewHolder {

    public GarageViewHolder(LinearLayout root) {
        super(root);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.garage_buttons_layout;
    }

    @Override
    protected int getInflateId() {
        return R.id.garage_doors_buttons_layout;
    }

    @Override
    protected int[] getButtonResourceIds() {
        // The three id arrays are parallel, with index 0 for open and index 1 for close, so they
        // must keep the same order and length.
        return new int[] {
                R.id.garage_doors_open_button,
                R.id.garage_doors_close_button
        };
    }

    @Override
    protected int[] getButtonGlyphResourceIds() {
        return new int[] {
                R.id.garage_doors_open_button_glyph,
                R.id.garage_doors_close_button_glyph
        };
    }

    @Override
    protected int[] getButtonTextResourceIds() {
        return new int[] {
                R.id.garage_doors_open_button_text,
                R.id.garage_doors_close_button_text
        };
    }
}
