/*
 * Binds a list of SettingItem objects to rows inflated from basic_settings_layout. Each row shows
 * a title and an optional subtitle, and forwards taps to the item's performClick.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.frontpoint.R;

import java.util.ArrayList;

public class AppSettingsItemsAdapter extends RecyclerView.Adapter<AppSettingsItemsAdapter.ViewHolder>
{
	/**
	 * Held by reference as given; null counts as an empty list in getItemCount.
	 */
	private ArrayList<SettingItem> mmSettingsList;

	public void setSettingsList(ArrayList<SettingItem> settingsList)
	{
		// No notify call is made here; the caller decides when the RecyclerView rebinds.
		mmSettingsList = settingsList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(parent.getContext())
				.inflate(R.layout.basic_settings_layout, parent, false);
		ViewHolder holder = new ViewHolder(itemLayout);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		final SettingItem item = mmSettingsList.get(position);
		holder.mmName.setText(item.getTitle());
		// A subtitle of 0 means no resource, so the subtitle is hidden; visibility is set both
		// ways because holders are recycled.
		if (item.getSubtitle() > 0)
		{
			holder.mmSubtitle.setVisibility(View.VISIBLE);
			holder.mmSubtitle.setText(item.getSubtitle());
		}
		else
		{
			holder.mmSubtitle.setVisibility(View.GONE);
		}
		// Each bind replaces the listener, so a recycled row clicks the item now at its position.
		holder.mmRow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				item.performClick();
			}
		});
	}

	@Override
	public int getItemCount()
	{
		return mmSettingsList == null ? 0 : mmSettingsList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder
	{
		private TextView mmName;
		private TextView mmSubtitle;
		private LinearLayout mmRow;

		public ViewHolder(LinearLayout view)
		{
			super(view);
			this.mmName = (TextView) view.findViewById(R.id.settings_title);
			this.mmSubtitle = (TextView) view.findViewById(R.id.settings_subtitle);
			this.mmRow = view;

		}
	}
}
