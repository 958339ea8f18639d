package com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable;

import com.lorvirio.alarmmobile.android.feature.dashboard.presenter.Behavior;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.MultiStateItem;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.util.collection.ResTuple;

/**
 * A class for presenting an item that has a variable number of states (ex. ON or OFF).
 * @param <T> The requested domain object.
 * @param <R> The resources collection to use.
 */
public abstract class MultiStateItemPresentable<T extends MultiStateItem, R extends BaseResourcesCollection>
        extends BasePollingDevicePresentable<T, R, Integer> {
    public MultiStateItemPresentable(int customerId, boolean hasWritePermission, Behavior onClickBehavior,
                                     Behavior onLongClickBehavior, Behavior onDialogFinishedBehavior,
                                     UberPollingManager uberPollingManager, T item, R resources) {
        super(customerId, hasWritePermission, onClickBehavior, onLongClickBehavior, onDialogFinishedBehavior,
                uberPollingManager, item, resources);
    }

    @Override
    public boolean isDevicePolling() {
        // Only this item's id counts, unlike isPolling, which is true for any polling id.
        return isPollingForId(getId());
    }

    @Override
    public Integer getDeviceStatus() {
        // If we are polling, we need to show the desired status instead.
        return isDevicePolling() ? getDesiredState() : Integer.valueOf(mItem.getItemStatus());
    }

    @Override
    public int getId() {
        return mItem.getItemId();
    }

    public int getIcon() {
        // The icon, colors and strings all come from the tuple for getDeviceStatus, so while
        // polling they follow the desired state.
        return getStatusResTuple().icon;
    }

    @Override
    public int getIconHd() {
        return getStatusResTuple().iconHd;
    }

    @Override
    public int getDeviceStatusColor() {
        return getStatusResTuple().color;
    }

    @Override
    public String getDeviceDescription() {
        return mItem.getItemName();
    }

    /** Shows the polling string while polling, if one is set; otherwise the status string. */
    @Override
    public String getDeviceStatusDescription() {
        String pollingStr = getStatusResTuple().pollingStr;
        // Falls back to the status string when not polling, or when the tuple's polling string is
        // null or empty.
        return (!isDevicePolling() || StringUtils.isNullOrEmpty(pollingStr)) ?
                getStatusResTuple().str : pollingStr;
    }

    /** Get the ResTuple from the resources collection. */
    private ResTuple getStatusResTuple() {
        //noinspection unchecked
        return mResources.getResTuple(getDeviceStatus());
    }

    @Override
    public int getDeviceStatusDescriptionColor() {
        return getStatusResTuple().colorText;
    }
}
