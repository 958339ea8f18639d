/*
 * Builds the presentable for a garage door item: newPresentable combines the item and the params
 * passed in with the selected customer id and polling manager, both read from the application on
 * each call.
 */
package com.lorvirio.alarmmobile.android.util.factory;

import com.lorvirio.alarmmobile.android.businessobject.BasePresentableFactory;
import com.lorvirio.alarmmobile.android.businessobject.PresentableParams;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.GaragePresentable;
import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

public class GaragePresentableFactory extends BasePresentableFactory<GarageDoorItem, GaragePresentable> {

    public GaragePresentableFactory(AlarmApplication alarmApplication, PresentableParams params) {
        super(alarmApplication, params);
    }

    @Override
    public GaragePresentable newPresentable(GarageDoorItem item, PresentableParams params) {
        // Because the customer id is read on every call, presentables built after the selected
        // customer changes get the new id.
        return new GaragePresentable(mAlarmApplication.getSelectedCustomerId(), mAlarmApplication.getUberPollingManager(), item, params);
    }
}
