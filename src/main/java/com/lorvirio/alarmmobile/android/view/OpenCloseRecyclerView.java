package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * A class that allows nested scrolling for a specific device configuration.
 */
public class OpenCloseRecyclerView extends RecyclerView
{

	public OpenCloseRecyclerView(Context context)
	{
		super(context);
		init();
	}

	public OpenCloseRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public OpenCloseRecyclerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		// Nested scrolling is enabled in portrait mode or on a tablet,
		// and disabled on a phone in landscape mode.
		int orientation = getContext().getResources().getConfiguration().orientation;
		boolean isTablet = getContext().getResources().getBoolean(R.bool.isTablet);
		// The orientation is read once at construction. A later rotation has no effect until the
		// view is created again.
		setNestedScrollingEnabled(orientation == Configuration.ORIENTATION_PORTRAIT || isTablet);
	}
}
