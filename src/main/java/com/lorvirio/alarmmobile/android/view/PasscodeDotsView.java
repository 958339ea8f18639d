/*
 * Shows four dots that fill in as passcode characters are entered. init inflates the dots layout
 * into this view and keeps the four dot views. updatePasscodeDots then sets each dot's background
 * to the entered or empty circle, and resetPasscodeDots sets all four to empty.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * Passcode Dots representing passcode character entered
 */
public class PasscodeDotsView extends LinearLayout
{
	/**
	 * Dot n shows as filled once at least n characters have been entered.
	 */
	private View mPasscodeDot1;
	private View mPasscodeDot2;
	private View mPasscodeDot3;
	private View mPasscodeDot4;

	public PasscodeDotsView(Context context)
	{
		super(context);

		init();
	}

	public PasscodeDotsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		init();
	}

	private void init()
	{
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());

		// attachToRoot is true, so the layout's views become children of this LinearLayout and the
		// returned view is this same object.
		View view = layoutInflater.inflate(R.layout.passcode_dots_layout, this, true);

		mPasscodeDot1 = view.findViewById(R.id.passcode_dot_1);
		mPasscodeDot2 = view.findViewById(R.id.passcode_dot_2);
		mPasscodeDot3 = view.findViewById(R.id.passcode_dot_3);
		mPasscodeDot4 = view.findViewById(R.id.passcode_dot_4);
	}

	public void resetPasscodeDots()
	{
		// Gives the same result as updatePasscodeDots(0).
		mPasscodeDot1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_passcode_empty));
		mPasscodeDot2.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_passcode_empty));
		mPasscodeDot3.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_passcode_empty));
		mPasscodeDot4.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_passcode_empty));
	}

	/**
	 * Dot k is filled when the count exceeds k-1: with 2 entered, dots 1 and 2 are filled and dots
	 * 3 and 4 stay empty. Zero or a negative count empties all four, and 4 or more fills all four.
	 */
	public void updatePasscodeDots(int numOfCharactersEntered)
	{
		mPasscodeDot1.setBackground(ContextCompat.getDrawable(getContext(),
			(numOfCharactersEntered > 0) ? R.drawable.circle_passcode_entered : R.drawable.circle_passcode_empty));
		mPasscodeDot2.setBackground(ContextCompat.getDrawable(getContext(),
			(numOfCharactersEntered > 1) ? R.drawable.circle_passcode_entered : R.drawable.circle_passcode_empty));
		mPasscodeDot3.setBackground(ContextCompat.getDrawable(getContext(),
			(numOfCharactersEntered > 2) ? R.drawable.circle_passcode_entered : R.drawable.circle_passcode_empty));
		mPasscodeDot4.setBackground(ContextCompat.getDrawable(getContext(),
			(numOfCharactersEntered > 3) ? R.drawable.circle_passcode_entered : R.drawable.circle_passcode_empty));
	}
}
