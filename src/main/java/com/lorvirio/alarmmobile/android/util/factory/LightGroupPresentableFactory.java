package com.lorvirio.alarmmobile.android.util.factory;

import com.lorvirio.alarmmobile.android.businessobject.BasePresentableFactory;
import com.lorvirio.alarmmobile.android.businessobject.PresentableParams;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.LightGroupPresentable;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightGroupItem;

public class LightGroupPresentableFactory extends BasePresentableFactory<LightGroupItem, LightGroupPresentable> {

    /**
     * Only this package or subclasses can create one. The base class receives null for both the
     * application and the params.
     */
    protected LightGroupPresentableFactory() {
        super(null, null);
    }

    @Override
    public LightGroupPresentable newPresentable(LightGroupItem item, PresentableParams params) {
        return new LightGroupPresentable(mAlarmApplication.getSelectedCustomerId(), mAlarmApplication.getUberPollingManager(), item, params);
    }
}
