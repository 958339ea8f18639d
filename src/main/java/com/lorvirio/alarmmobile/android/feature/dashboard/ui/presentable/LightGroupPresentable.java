/*
 * Presents a light group as a multi-state dashboard item that never reports polling. Its polling
 * id set is always empty, so isDevicePolling is false. Status, icon, color and text therefore all
 * come from the group's own item status.
 */
package com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable;

import com.lorvirio.alarmmobile.android.businessobject.PresentableParams;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightGroupItem;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;

import java.util.HashSet;
import java.util.Set;

public class LightGroupPresentable  extends MultiStateItemPresentable<LightGroupItem, BaseResourcesCollection> {

    public LightGroupPresentable(int customerId, UberPollingManager uberPollingManager, LightGroupItem item, PresentableParams presentableParams) {
        super(customerId,
                presentableParams.hasWritePermission(),
                presentableParams.getOnClickBehavior(),
                presentableParams.getOnLongClickBehavior(),
                presentableParams.getOnDialogFinishedBehavior(),
                uberPollingManager, item,
                presentableParams.getResources());
    }

    @Override
    protected Integer getDesiredState() {
        // Returns the current item status, so a desired-state lookup gives the same value as the
        // live status.
        return mItem.getItemStatus();
    }

    @Override
    public Set<Integer> getPollingIds() {
        // A new empty set on each call means isPolling and isPollingForId always return false.
        return new HashSet<>();
    }

}
