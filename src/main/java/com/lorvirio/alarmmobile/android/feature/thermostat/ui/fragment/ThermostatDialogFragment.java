/*
 * Dialog showing one thermostat: it creates a ThermostatPresenterImpl, builds a
 * ThermostatStateAdapter whose device view reports back to this fragment, and passes
 * updateThermostatView calls on to the adapter. Temperature commands go to the presenter and close
 * the dialog. Glyph and setup presses go through the base class header handling, and the setup
 * press first adds a device id and action code to the arguments.
 */
package com.lorvirio.alarmmobile.android.feature.thermostat.ui.fragment;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.ThermostatPresentable;
import com.lorvirio.alarmmobile.android.feature.thermostat.adapter.ThermostatStateAdapter;
import com.lorvirio.alarmmobile.android.feature.thermostat.client.ThermostatClient;
import com.lorvirio.alarmmobile.android.feature.thermostat.presenter.ThermostatPresenter;
import com.lorvirio.alarmmobile.android.feature.thermostat.presenter.ThermostatPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.ThermostatDeviceView;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.ThermostatView;
import com.lorvirio.alarmmobile.android.fragment.dialog.BaseDeviceDialogFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.collection.AdcTuple;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;

public class ThermostatDialogFragment extends BaseDeviceDialogFragment<ThermostatClient, ThermostatView, ThermostatPresenter, ThermostatStateAdapter> implements ThermostatStateAdapter.ThermostatStateChangeListener, ThermostatView
{
	public ThermostatDialogFragment()
	{
	}

	/**
	 * Arguments come from the base class helper, built from the device id, tag and request code;
	 * using the empty constructor plus arguments lets the framework recreate the fragment.
	 */
	public static ThermostatDialogFragment newInstance(int deviceId, String tag, int requestCode)
	{
		ThermostatDialogFragment dialogFragment = new ThermostatDialogFragment();
		Bundle arguments = buildBasicHomeViewDialogArguments(deviceId, tag, requestCode);
		dialogFragment.setArguments(arguments);
		return dialogFragment;
	}

	@Override
	protected int getTitleStringResId()
	{
		return R.string.home_view_dialog_thermostats;
	}

	@Override
	public ThermostatPresenter createPresenter()
	{
		return new ThermostatPresenterImpl(getAlarmApplication(), "Home View");
	}

	@Override
	public String getPresenterKey()
	{
		// Appending the device id from the arguments gives each device its own presenter key.
		return super.getPresenterKey() + getArguments().get("EXTRA_DEVICE_ID");
	}

	@Override
	protected ThermostatStateAdapter getDeviceStateAdapter()
	{
		// This fragment is the listener for the device view, so the view's button callbacks land
		// in the methods below.
		return new ThermostatStateAdapter(new ThermostatDeviceView(getContext(), getAlarmApplication().getBrandingManager(), this), null, getAlarmApplication());
	}

	@Override
	public void onTempCommandFired(AdcTuple<SetThermostatModeRequest, ThermostatStateItem> requestAndState)
	{
		getPresenter().onTempCommandFired(requestAndState);
		// The dialog closes even when the presenter drops the command for a null tuple.
		dismiss();
	}

	@Override
	public void onTargetTempButtonClicked(String val)
	{
	}

	@Override
	public void glyphIconPressed()
	{
		handleHeaderPress();
	}

	@Override
	public void setupButtonPressed()
    {
		// An existing extra_args bundle is updated in place; a new one is created only when none
		// is present.
		final Bundle extraArgs = getArguments().getBundle("extra_args");

		final Bundle newArgs = (extraArgs != null) ? extraArgs : new Bundle();
		newArgs.putInt("EXTRA_DEVICE_ID", getArguments().getInt("EXTRA_DEVICE_ID"));
		// Device action code for the setup screen
		newArgs.putInt("EXTRA_DEVICE_ACTION", 1000);

		// Stored back into the arguments before handleHeaderPress runs.
		getArguments().putBundle("extra_args", newArgs);

		handleHeaderPress();
	}

	@Override
	public void updateThermostatView(ThermostatPresentable thermostatItem, ThermostatStateItem thermostatStateItem)
	{
		mDeviceStateAdapter.setThermostatItems(thermostatItem, thermostatStateItem);
	}
}
