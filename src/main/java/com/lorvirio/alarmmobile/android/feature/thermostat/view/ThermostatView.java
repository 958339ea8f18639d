/*
 * View contract for the thermostat dialog, adding one update call to the base device view.
 */
package com.lorvirio.alarmmobile.android.feature.thermostat.view;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.ThermostatPresentable;
import com.lorvirio.alarmmobile.android.feature.thermostat.presenter.ThermostatPresenter;
import com.lorvirio.alarmmobile.android.view.BaseDeviceView;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;

public interface ThermostatView extends BaseDeviceView<ThermostatPresenter>
{
	/**
	 * The state item may be null; the presenter passes one only while it is polling this device.
	 */
	void updateThermostatView(ThermostatPresentable thermostatItem, ThermostatStateItem thermostatStateItem);
}
