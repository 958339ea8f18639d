/*
 * Builds the presentable for an access control reader item by combining the item and the params
 * passed in with the selected customer id and polling manager from the application.
 */
package com.lorvirio.alarmmobile.android.util.factory;

import com.lorvirio.alarmmobile.android.businessobject.BasePresentableFactory;
import com.lorvirio.alarmmobile.android.businessobject.PresentableParams;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.ReaderItem;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.ReaderPresentable;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

public class ReaderPresentableFactory extends BasePresentableFactory<ReaderItem, ReaderPresentable> {

    public ReaderPresentableFactory(AlarmApplication alarmApplication, PresentableParams params) {
        super(alarmApplication, params);
    }

    @Override
    public ReaderPresentable newPresentable(ReaderItem item, PresentableParams params) {
        // The customer id and polling manager are read on each call, so they reflect the
        // application's current state when the presentable is built.
        return new ReaderPresentable(mAlarmApplication.getSelectedCustomerId(), mAlarmApplication.getUberPollingManager(), item, params);
    }
}
