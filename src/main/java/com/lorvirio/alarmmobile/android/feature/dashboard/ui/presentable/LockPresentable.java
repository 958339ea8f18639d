/*
 * Presents a lock as a checkable open/close dashboard device whose polling and desired state come
 * from UberPollingManager. It overrides the shown status so the resource tuple, icon and text
 * follow special codes for some lock conditions. Every lock reports error text, pointing at the
 * insecure lock warning string. Remote control and malfunction are deferred to the lock item.
 */
package com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable;

import com.lorvirio.alarmmobile.android.businessobject.PresentableParams;
import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;

import java.util.Set;

public class LockPresentable extends OpenCloseDevicePresentable<LockItem, BaseResourcesCollection> {

    public LockPresentable(int customerId, UberPollingManager uberPollingManager, LockItem item, PresentableParams presentableParams) {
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
        return mUberPollingManager.getDesiredLockState(getId());
    }

    /**
     * Checks in order. While polling, the desired state wins. Otherwise a lock that is not
     * securely enrolled shows 13, then an unlatchable lock shows 1000000, and only after that does
     * the item's own status apply.
     */
    @Override
    public Integer getDeviceStatus() {
        // Status values for insecurely enrolled and unlatchable locks
        return isDevicePolling() ? getDesiredState() :
                (!mItem.isSecurelyEnrolled() ? Integer.valueOf(13) :
                        (canBeUnlatched() ? Integer.valueOf(1000000) : Integer.valueOf(mItem.getItemStatus())));
    }

    @Override
    public Set<Integer> getPollingIds() {
        return mUberPollingManager.getPollingLockIds();
    }

    @Override
    public boolean supportsRemoteControl() {
        return mItem.supportsRemoteControl();
    }

    public boolean canBeUnlatched() {
        // True only for a lock with latch control whose item status is 3; any other status, or no
        // latch support, gives false.
        return mItem.supportsLatchControl() && mItem.getItemStatus() == 3;
    }

    @Override
    public boolean isInMalfunction() {
        return mItem.isInMalfunction();
    }

    @Override
    public boolean hasDeviceErrorText() {
        // Unlike the base default of false, every lock reports error text, using the resource id
        // returned below.
        return true;
    }

    @Override
    public int getDeviceErrorStringResId() {
        return R.string.locks_insecure_warning;
    }
}
