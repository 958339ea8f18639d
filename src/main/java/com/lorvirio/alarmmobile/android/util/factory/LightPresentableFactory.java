/*
 * Builds the presentable for a single light item by combining the item and the params passed in
 * with the customer id, polling manager and context read from the application.
 */
package com.lorvirio.alarmmobile.android.util.factory;

import com.lorvirio.alarmmobile.android.businessobject.BasePresentableFactory;
import com.lorvirio.alarmmobile.android.businessobject.PresentableParams;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.LightPresentable;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

public class LightPresentableFactory extends BasePresentableFactory<LightItem, LightPresentable> {

    public LightPresentableFactory(AlarmApplication alarmApplication, PresentableParams params) {
        super(alarmApplication, params);
    }

    @Override
    public LightPresentable newPresentable(LightItem item, PresentableParams params) {
        // Of the factories here, only this one and the partition factory also give the presentable
        // the application context.
        return new LightPresentable(mAlarmApplication.getSelectedCustomerId(), mAlarmApplication.getUberPollingManager(),
                item, mAlarmApplication.getContext(), params);
    }
}
