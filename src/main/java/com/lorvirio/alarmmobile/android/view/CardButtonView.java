package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.util.ScreenUtils;

public class CardButtonView extends LinearLayout {
    private TextView mButtonText;
    private ImageView mButtonImage;

    public CardButtonView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.card_overlay_button, this);
        mButtonText = (TextView) view.findViewById(R.id.button_text);
        mButtonImage = (ImageView) view.findViewById(R.id.button_glyph);
    }

    /**
     * Updates the UI of this button according to the information in the provided CardButton
     * @param button The CardButton that this should be configured based on.
     */
    public void update(CardOverlayAdapter.CardButton button) {
        update(button.getButtonText(), button.getButtonGlyphRes(),
                button.getButtonColor(), button.getButtonEnabled());
    }

    /**
     * Updates the UI of this button with the information contained in the parameters.
     * @param buttonText The string that will be used as button text.
     * @param image The id of the resource image to use for the button.
     * @param color The color that will color both the text and the image of the button.
     * @param enabled Indicates whether or not the button should be enabled and fully opaque.
     */
    public void update(String buttonText, int image, int color, boolean enabled) {
        setButtonText(buttonText);
        setButtonTextColor(color);
        setButtonImage(image);
        setButtonImageColor(color);
        setEnabled(enabled);
        // Disabled buttons are drawn at half opacity. The same color is applied to the text and
        // the image.
        setAlpha(enabled ? 1 : 0.5f);
        // Layout params, background, orientation and gravity are reset on every update, replacing
        // whatever params the parent assigned.
        setLayoutParameters();
    }

    public void setButtonText(String buttonText) {
        mButtonText.setText(buttonText);
    }

    public void setButtonTextColor(int color) {
        mButtonText.setTextColor(color);
    }

    public void setButtonImage(int buttonImage) {
        mButtonImage.setImageResource(buttonImage);
    }

    public void setButtonImageColor(int color) {
        BrandingUtils.setImageViewTint(mButtonImage, color);
    }

    private void setLayoutParameters() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // setMargins gives a 4dp bottom margin. The start and end margins set next are 5dp each
        // and take the place of the zero left and right values.
        params.setMargins(0, 0, 0, ScreenUtils.dpToPixels(4.0f));
        params.setMarginStart(ScreenUtils.dpToPixels(5.0f));
        params.setMarginEnd(ScreenUtils.dpToPixels(5.0f));
        setLayoutParams(params);
        setBackground(getResources().getDrawable(R.drawable.background_button_single_no_outline));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
