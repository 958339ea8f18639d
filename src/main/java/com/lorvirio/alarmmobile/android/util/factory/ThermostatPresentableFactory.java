/*
 * Builds the presentable for a thermostat item by combining the item and the params passed in with
 * the selected customer id and polling manager, both read from the application on each call.
 */
package com.lorvirio.alarmmobile.android.util.factory;

import com.lorvirio.alarmmobile.android.businessobject.BasePresentableFactory;
import com.lorvirio.alarmmobile.android.businessobject.PresentableParams;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.ThermostatPresentable;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

public class ThermostatPresentableFactory extends BasePresentableFactory<ThermostatItem, ThermostatPresentable> {

    public ThermostatPresentableFactory(AlarmApplication alarmApplication, PresentableParams params) {
        super(alarmApplication, params);
    }

    @Override
    public ThermostatPresentable newPresentable(ThermostatItem item, PresentableParams params) {
        // No context is passed here, unlike the light and partition factories; the params carry
        // the thermostat resources and write permission.
        return new ThermostatPresentable(mAlarmApplication.getSelectedCustomerId(), mAlarmApplication.getUberPollingManager(), item, params);
    }
}
