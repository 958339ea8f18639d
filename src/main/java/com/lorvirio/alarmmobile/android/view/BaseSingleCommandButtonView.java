package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.view.wrapper.BaseSingleCommandControlView;

/**
 * The view of one command button: its glyph and label, in the button's colours, or in its
 * disabled colours while it is disabled. The layout (getLayoutResId) must hold
 * command_button_glyph and command_button_text.
 */
public abstract class BaseSingleCommandButtonView extends BaseSingleCommandControlView<CommandButton> {

    private ImageView mButtonGlyph;
    private TextView mButtonText;

    public BaseSingleCommandButtonView(Context context, CommandButton button) {
        super(context, button);
    }

    @Override
    protected View init(Context context) {
        View view = inflate(context, getLayoutResId(), this);
        mButtonGlyph = (ImageView) view.findViewById(R.id.command_button_glyph);
        mButtonText = (TextView) view.findViewById(R.id.command_button_text);
        return view;
    }

    @Override
    public void update(CommandButton button) {
        mButtonText.setText(button.getText());
        mButtonGlyph.setImageResource(button.getIcon());
        super.update(button);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (mCommandControl != null) {
            BrandingUtils.setImageViewTint(mButtonGlyph,
                    enabled ? mCommandControl.getColor() : mCommandControl.getColorDisabled());
            mButtonText.setTextColor(enabled ? mCommandControl.getTextColor() : mCommandControl.getTextColorDisabled());
        }
    }

    /**
     * The bar's segment backgrounds follow which buttons are visible.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (getParent() instanceof CommandButtonsView) {
            ((CommandButtonsView) getParent()).updateButtonDrawables();
        }
    }

    /**
     * Sets the background for the button's place in the bar: 0 left, 1 middle, 2 right, 3 alone.
     */
    public abstract void setButtonDrawable(int position);
}
