package com.lorvirio.alarmmobile.android.fragment;

import android.view.View;
import android.widget.ImageView;

/**
 * The small button in a card's header (for example the grid / single view toggle of the video
 * card). The card hands it to the content that drives it; taps go to the listener.
 */
public class CardHeaderInnerButtonDelegate
{
	private static final float DISABLED_ALPHA = 0.4f;

	private ImageView mInnerButton;

	/**
	 * Shows the button and sends its taps to the listener.
	 *
	 * @param innerButton the header's inner button (card_header_inner_image)
	 * @param listener    told when the button is tapped while enabled
	 */
	public CardHeaderInnerButtonDelegate(ImageView innerButton, final CardHeaderInnerButtonListener listener)
	{
		mInnerButton = innerButton;
		mInnerButton.setVisibility(View.VISIBLE);
		mInnerButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					listener.onCardHeaderButtonClicked();
				}
			}
		});
	}

	public void setCardHeaderInnerButtonIcon(int imageResourceId)
	{
		mInnerButton.setImageResource(imageResourceId);
	}

	/**
	 * Sets the icon and whether the button can be tapped; a disabled button is dimmed.
	 */
	public void updateCardHeaderInnerButtonState(int imageResourceId, boolean isEnabled)
	{
		setCardHeaderInnerButtonIcon(imageResourceId);
		mInnerButton.setEnabled(isEnabled);
		mInnerButton.setAlpha(isEnabled ? 1.0f : DISABLED_ALPHA);
	}

	public interface CardHeaderInnerButtonListener
	{
		void onCardHeaderButtonClicked();
	}
}
