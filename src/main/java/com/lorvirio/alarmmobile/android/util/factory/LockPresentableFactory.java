/*
 * Builds the presentable for a lock item. newPresentable combines the item and params with the
 * selected customer id and polling manager, both read from the application on each call.
 */
package com.lorvirio.alarmmobile.android.util.factory;

import com.lorvirio.alarmmobile.android.businessobject.BasePresentableFactory;
import com.lorvirio.alarmmobile.android.businessobject.PresentableParams;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.LockPresentable;
import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

public class LockPresentableFactory extends BasePresentableFactory<LockItem, LockPresentable> {

    public LockPresentableFactory(AlarmApplication alarmApplication, PresentableParams params) {
        super(alarmApplication, params);
    }

    @Override
    public LockPresentable newPresentable(LockItem item, PresentableParams params) {
        // The params passed in are handed on as they are, so the write permission and resources
        // they carry decide what the presentable shows.
        return new LockPresentable(mAlarmApplication.getSelectedCustomerId(), mAlarmApplication.getUberPollingManager(), item, params);
    }
}
