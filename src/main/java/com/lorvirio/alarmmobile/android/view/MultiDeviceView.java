package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.adapter.CheckBoxItemRecyclerViewAdapter;
import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * Shows a list view of devices with open/close controls.
 */

public class MultiDeviceView extends LinearLayout
		implements AdapterView<CheckBoxItemRecyclerViewAdapter>, PollingView
{
	private CheckBoxItemRecyclerViewAdapter mAdapter;
	private OpenCloseRecyclerView mRecyclerView;
	private ListDividerDecorator mDivider;

	public MultiDeviceView(Context context)
	{
		super(context);
		init(context);
	}

	public void init(Context context)
	{
		View view = inflate(context, R.layout.open_close_recycler_view_layout, this);
		mRecyclerView = (OpenCloseRecyclerView)view.findViewById(R.id.open_close_recycler_view);
		setLayoutParameters();
	}

	@Override
	public void update()
	{
		// setAdapter must have been called first, since mAdapter is null until then.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * This view does not poll, so both polling calls do nothing.
	 */
	@Override
	public void startPolling()
	{

	}

	@Override
	public void clearPolling()
	{

	}

	@Override
	public void setAdapter(CheckBoxItemRecyclerViewAdapter adapter)
	{
		mRecyclerView.setAdapter(adapter);
		mAdapter = adapter;
		// Each call sets a fresh layout manager; the divider decoration is added only once.
		build();
	}

	private void build()
	{
		LinearLayoutManager mgr = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(mgr);
		if (mDivider == null)
		{
			mDivider = new ListDividerDecorator(getContext());
			mRecyclerView.addItemDecoration(mDivider);
		}
	}

	/**
	 * Sets the view parameters so they are layed out corrected,
	 * especially within a recycler view.
	 */
	private void setLayoutParameters()
	{
		// Full parent width with the height wrapped to the list. The params are set at
		// construction so the view lays out even before a parent supplies its own.
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		));
		setOrientation(LinearLayout.VERTICAL);
	}
}
