/*
 * Presents a garage door on the dashboard as a checkable open/close device whose polling state
 * lives in UberPollingManager. The door counts as polling while the manager's set of garage door
 * ids contains its id. During that time its shown status is the desired state the manager holds
 * for it.
 */
package com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable;

import com.lorvirio.alarmmobile.android.businessobject.PresentableParams;
import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;

import java.util.Set;

public class GaragePresentable extends OpenCloseDevicePresentable<GarageDoorItem, BaseResourcesCollection> {

    /**
     * Permission, all three behaviors, resources and the initial checked flag all come from
     * presentableParams.
     */
    public GaragePresentable(int customerId, UberPollingManager uberPollingManager, GarageDoorItem item, PresentableParams presentableParams) {
        super(customerId,
                presentableParams.hasWritePermission(),
                presentableParams.getOnClickBehavior(),
                presentableParams.getOnLongClickBehavior(),
                presentableParams.getOnDialogFinishedBehavior(),
                uberPollingManager, item,
                presentableParams.getResources(),
                presentableParams.getIsChecked());
    }

    @Override
    protected Integer getDesiredState() {
        return mUberPollingManager.getDesiredGarageDoorState(getId());
    }

    @Override
    public Set<Integer> getPollingIds() {
        return mUberPollingManager.getPollingGarageDoorIds();
    }

    @Override
    public boolean supportsRemoteControl() {
        // Remote control follows the door item itself, and isEnabled additionally requires write
        // permission.
        return mItem.supportsRemoteControl();
    }
}
