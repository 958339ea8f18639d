package com.lorvirio.alarmmobile.android.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.fragment.ShortcutsFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.view.ListDividerDecorator;
import com.github.ajalt.reprint.core.Reprint;

import java.util.ArrayList;

public class AppSettingsFragment extends AlarmFragment
{

	private ProgressBar mProgressBar;
	private RecyclerView mRecyclerView;
	private AppSettingsItemsAdapter mAdapter;

	//The position of the time zone setting item in the recycler view so we can notify the adapter
	private int mTimeZoneItemPosition;
	//The Setting Item for the time zone setting
	private SettingItem mTimeZoneItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.app_settings_layout_fragment, container, false);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.settings_placeholder_id);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		return view;
	}

	/**
	 * The list and adapter are rebuilt on every start, so the subtitles pick up any changes to the
	 * setting.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		//Make sure that we are displaying the settings instead of the progress bar
		mProgressBar.setVisibility(View.GONE);
		mRecyclerView.setVisibility(View.VISIBLE);
		setAdapterItems();
	}


	@Override
	public PermissionsChecker getPermissionsChecker()
	{
		return new NoPermissionsChecker();
	}

	@Override
	public boolean hasTitle()
	{
		return true;
	}

	@Override
	public int getTitleResource()
	{
		return R.string.settings;
	}

	@Override
	public int getMenuTitleResource()
	{
		return R.string.menu_app_settings;
	}

	@Override
	public void onDialogFinished(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			//Time Zone dialog
			case 0:
				// Only result code 1 applies the choice. The selected index follows the item
				// order: 0 is phone and 1 is system, with 1 used when the extra is missing.
				if(resultCode == 1)
				{
					//Change the time zone setting
					AlarmMobile.getApplicationInstance().getSessionInfoAdapter()
							.setTimeZoneSetting(data.getIntExtra("selected_single_choice_item", 1));
					//Refresh the history fragment so it updates with the correct time
					getAlarmActivity().getFragmentById(R.id.fragment_history).doRefresh();
					//Update the subtitle for the time zone setting and notify the recycler view adapter
					mTimeZoneItem.setSubtitle(getTimeZoneSubtitle());
					// Only this row is rebound, using the item's new subtitle.
					mAdapter.notifyItemChanged(mTimeZoneItemPosition);
				}
				break;
			default:
				break;
		}
	}



	private void initializeRecyclerView()
	{
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addItemDecoration(new ListDividerDecorator(getAlarmActivity()));
		mAdapter = new AppSettingsItemsAdapter();
		mRecyclerView.setAdapter(mAdapter);
	}

	/**
	 * Sets up the adapter to show the appropriate options with the correct strings
	 */
	private void setAdapterItems()
	{
		//Create the list for the recycler view adapter and fill it with the appropriate strings and actions
		ArrayList<SettingItem> settings = new ArrayList<SettingItem>();
		settings.add(new FragmentSettingItem(this, R.string.settings_edit_home_screen, new EditDashboardFragment()));

		int passcodeSettingName = R.string.menu_passcode;
		// The label mentions fingerprint only when the device has fingerprint hardware.
		if (Reprint.isHardwarePresent())
		{
			passcodeSettingName = R.string.menu_passcode_and_fingerprint;
		}
		settings.add(new FragmentSettingItem(this, passcodeSettingName, new PasscodeSettingsFragment()));
		// Launcher shortcuts exist only from API 25 (N_MR1).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
		{
			settings.add(new FragmentSettingItem(this, R.string.settings_shortcuts, new ShortcutsFragment()));
		}

		// Request code 0 must match the case in onDialogFinished. The dialog is built fresh on
		// each click, so it shows the current setting.
		mTimeZoneItem = new DialogSettingItem(R.string.settings_timezones_option, getTimeZoneSubtitle()) {
			@Override
			protected AlarmDialogFragmentNew createDialog()
			{
				//Build the dialog when the item is clicked
				AlarmDialogFragmentNew.Builder builder =
						new AlarmDialogFragmentNew.Builder(AppSettingsFragment.this, 0)
								.message(R.string.settings_timezones_dialog_message)
								.singleChoiceItems(new String[]{getString(R.string.settings_timezones_option_phone), getString(R.string.settings_timezones_option_system)})
								.setSelectedSingleChoiceItem(AlarmMobile.getApplicationInstance().getSessionInfoAdapter().getTimeZoneSetting())
								.positiveButton(R.string.generic_dialog_dismiss)
								.negativeButton(R.string.generic_dialog_cancel_button_negative);
				return builder.build();
			}
		};
		settings.add(mTimeZoneItem);

		//Need to set the timeZoneItemPosition so we can notify the adapter that the correct one has changed.
		mTimeZoneItemPosition = settings.size() - 1;
		initializeRecyclerView();
		mAdapter.setSettingsList(settings);
	}

	/**
	 * Gets the subtitle of the Time Zone Settings Item
	 * @return The resource ID of the correct string to render for the subtitle
	 */
	private int getTimeZoneSubtitle()
	{
		// A setting of 0 means phone time, and any other value means system time.
		return AlarmMobile.getApplicationInstance().getSessionInfoAdapter().getTimeZoneSetting() == 0 ?
				R.string.settings_timezones_option_phone : R.string.settings_timezones_option_system;
	}

	private abstract class DialogSettingItem extends SettingItem
	{
		public DialogSettingItem(int title, int subtitle)
		{
			super(title, subtitle);
		}

		@Override
		public void performClick()
		{
			showFragmentDialog(createDialog());
		}

		protected abstract AlarmDialogFragmentNew createDialog();
	}
}
