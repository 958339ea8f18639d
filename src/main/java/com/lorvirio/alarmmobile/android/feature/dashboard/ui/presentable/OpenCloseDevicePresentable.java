/*
 * Adds a mutable checked flag to the multi-state item presentable; the garage and lock
 * presentables build on it. All polling, status and resource lookups are inherited unchanged.
 */
package com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable;

import com.lorvirio.alarmmobile.android.feature.dashboard.presenter.Behavior;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.MultiStateItem;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;

/** A multi-state item presentable that can also be checked. */
public abstract class OpenCloseDevicePresentable<T extends MultiStateItem, R extends BaseResourcesCollection> extends MultiStateItemPresentable<T, R> {
    /**
     * Starts from the constructor's isChecked and changes only through setChecked; it has no
     * effect on status or polling.
     */
    private boolean mChecked;

    public OpenCloseDevicePresentable(int customerId, boolean hasWritePermission, Behavior onClickBehavior,
                                      Behavior onLongClickBehavior, Behavior onDialogFinishedBehavior,
                                      UberPollingManager uberPollingManager, T item, R resources, boolean isChecked) {
        super(customerId, hasWritePermission, onClickBehavior, onLongClickBehavior, onDialogFinishedBehavior,
                uberPollingManager, item, resources);
        // Set after the superclass constructor, which stores the item, resources and polling
        // manager.
        mChecked = isChecked;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
