package com.lorvirio.alarmmobile.android.feature.thermostat.presenter;

import com.lorvirio.alarmmobile.android.feature.thermostat.client.ThermostatClient;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.ThermostatView;
import com.lorvirio.alarmmobile.android.presenter.BaseDevicePresenter;
import com.lorvirio.alarmmobile.android.util.collection.AdcTuple;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;

/**
 * Presenter of one thermostat (a card page or the home view dialog).
 */
public interface ThermostatPresenter extends BaseDevicePresenter<ThermostatView, ThermostatClient>
{
    /**
     * The view built a command: the presenter sends it and has the thermostat polled with the
     * state it asks for.
     */
    void onTempCommandFired(AdcTuple<SetThermostatModeRequest, ThermostatStateItem> requestAndState);
}
