/*
 * Backs the thermostat device dialog by building a presentable for one device id from the cached
 * thermostat list and pushing it, with any pending desired state, to the view. It also forwards
 * mode-change commands to the client. updateUI reads getDialogItem and the polling manager, while
 * onTempCommandFired hands requests to the client made in createClient, along with the source
 * label given at construction.
 */
package com.lorvirio.alarmmobile.android.feature.thermostat.presenter;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.ThermostatPresentable;
import com.lorvirio.alarmmobile.android.feature.thermostat.client.ThermostatClient;
import com.lorvirio.alarmmobile.android.feature.thermostat.client.ThermostatClientImpl;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.ThermostatView;
import com.lorvirio.alarmmobile.android.presenter.BaseDevicePresenterImpl;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.collection.AdcTuple;
import com.lorvirio.alarmmobile.android.util.factory.PresentableFactoryUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetThermostatsListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

import java.util.HashMap;

public class ThermostatPresenterImpl extends BaseDevicePresenterImpl<ThermostatView, ThermostatClient, ThermostatPresentable> implements ThermostatPresenter
{
	/**
	 * Source label passed unchanged with every mode request sent from onTempCommandFired; the
	 * dialog fragment supplies "Home View".
	 */
	private String mComingFrom;

	public ThermostatPresenterImpl(AlarmApplication application, String comingFrom)
	{
		super(application);
		mComingFrom = comingFrom;
	}

	@Override
	protected ThermostatClientImpl createClient()
	{
		// The presenter itself is handed to the client, alongside the application's request
		// processor.
		return new ThermostatClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this, true);
	}

	private boolean isPollingForId()
	{
		// True only while the polling manager lists this device id among the thermostats it is
		// polling.
		return mAlarmApplication.getUberPollingManager().getPollingThermostatIds().contains(mDeviceId);
	}

	@Override
	protected void updateUI()
	{
		if (getView() != null)
		{
			final ThermostatPresentable item = getDialogItem();
			if (item != null)
			{
				// While the device is being polled, the view also receives the desired state held
				// by the polling manager; otherwise it gets null for that argument.
				getView().updateThermostatView(item, isPollingForId() ? mAlarmApplication.getUberPollingManager().getDesiredThermostatState(mDeviceId) : null);
			}
		}
	}

	@Override
	protected ThermostatPresentable getDialogItem()
	{
		ThermostatPresentable presentable = null;

		GetThermostatsListResponse thermostatsListResponse = mAlarmApplication.getCachedResponse(GetThermostatsListResponse.class);

		if (thermostatsListResponse != null && thermostatsListResponse.getThermostatsMap() != null)
		{
			HashMap<Integer, ThermostatItem> thermostats = thermostatsListResponse.getThermostatsMap();
			// The factory is picked on each call from the current thermostat write permission, and
			// the presentable is built from the map entry keyed by this device's id.
			presentable = PresentableFactoryUtils.getThermostatPresentableFactory(mAlarmApplication, hasWritePermission(PermissionEnum.ZWAVE_THERMOSTATS)).newPresentable(thermostats.get(mDeviceId));
		}
		else
		{
			AlarmLogger.e("getDialogItem returned null either from a null response, or empty list of devices in the response.");
		}

		return presentable;
	}

	@Override
	public void onTempCommandFired(AdcTuple<SetThermostatModeRequest, ThermostatStateItem> requestAndState)
	{
		// A null tuple, or either half being null, drops the command silently and no request is
		// sent.
		if (requestAndState != null && requestAndState.first != null && requestAndState.second != null)
		{
			getClient().setThermostatModeRequest(requestAndState.first, requestAndState.second, mDeviceId, mComingFrom);
		}
	}
}
