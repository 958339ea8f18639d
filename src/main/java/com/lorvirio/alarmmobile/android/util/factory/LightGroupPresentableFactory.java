/*
 * Builds the presentable for a light group item. newPresentable combines the item and the params
 * passed in with the selected customer id and polling manager, both read from the application on
 * each call.
 */
package com.lorvirio.alarmmobile.android.util.factory;

import com.lorvirio.alarmmobile.android.businessobject.BasePresentableFactory;
import com.lorvirio.alarmmobile.android.businessobject.PresentableParams;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.LightGroupPresentable;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightGroupItem;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

public class LightGroupPresentableFactory extends BasePresentableFactory<LightGroupItem, LightGroupPresentable> {

    /**
     * Only this package or subclasses can create one.
     */
    protected LightGroupPresentableFactory(AlarmApplication alarmApplication, PresentableParams params) {
        super(alarmApplication, params);
    }

    @Override
    public LightGroupPresentable newPresentable(LightGroupItem item, PresentableParams params) {
        // Unlike the light factory, no context is passed here; the presentable gets only the
        // customer id, the polling manager, the item and the params.
        return new LightGroupPresentable(mAlarmApplication.getSelectedCustomerId(), mAlarmApplication.getUberPollingManager(), item, params);
    }
}
