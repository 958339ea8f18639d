/*
 * An image view whose measure specs are rewritten before normal measuring: each onMeasure passes
 * the parent's specs to an AspectRatio16x9ViewDelegate and hands the returned point's x and y to
 * the superclass as the width and height specs.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ImageView16x9 extends AppCompatImageView
{
	private AspectRatio16x9ViewDelegate mAspectRatio16x9ViewDelegate;

	public ImageView16x9(Context context)
	{
		super(context);
		init();
	}

	public ImageView16x9(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public ImageView16x9(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Every constructor calls this, so the delegate exists before the first measure pass.
	 */
	private void init()
	{
		mAspectRatio16x9ViewDelegate = new AspectRatio16x9ViewDelegate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		Point finalSize = mAspectRatio16x9ViewDelegate.onMeasure(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(finalSize.x, finalSize.y);
	}
}
