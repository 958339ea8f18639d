/*
 * Presents an access-control reader as an open/close device, passing the PresentableParams values,
 * including isChecked, to the superclass constructor. Desired state and polling ids come from the
 * reader entries of the UberPollingManager. While a buzz-open poll is active for this reader, a
 * fixed status code replaces the status the superclass would give.
 */
package com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable;

import com.lorvirio.alarmmobile.android.businessobject.PresentableParams;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.ReaderItem;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.util.AccessControlUtils;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;

import java.util.Set;

public class ReaderPresentable extends OpenCloseDevicePresentable<ReaderItem, BaseResourcesCollection> {

    public ReaderPresentable(int customerId, UberPollingManager uberPollingManager, ReaderItem item, PresentableParams params) {
        super(customerId, params.hasWritePermission(), params.getOnClickBehavior(), params.getOnLongClickBehavior(),
                params.getOnDialogFinishedBehavior(), uberPollingManager, item, params.getResources(), params.getIsChecked());
    }

    @Override
    protected Integer getDesiredState() {
        return mUberPollingManager.getDesiredReaderState(getId());
    }

    @Override
    public Integer getDeviceStatus() {
        // The buzz-open check comes first, so it overrides whatever status the superclass would
        // otherwise compute.
        if (isPollingForBuzzOpen()) {
            // Status reported while a buzz-open request is being polled
            return Integer.valueOf(3523);
        } else {
            return super.getDeviceStatus();
        }
    }

    @Override
    public Set<Integer> getPollingIds() {
        return mUberPollingManager.getPollingReaderIds();
    }

    public boolean isPollingForBuzzOpen() {
        // Passes the shared polling manager and this reader's own id to the utility that makes the
        // check.
        return AccessControlUtils.isPollingForBuzzOpen(mUberPollingManager, getId());
    }

}
