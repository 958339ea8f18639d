package com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable;

import com.lorvirio.alarmmobile.android.feature.dashboard.presenter.Behavior;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.PollingIdProvider;

/**
 * A base class for all devices that support polling.
 * @param <T> The requested domain object.
 * @param <R> The resources collection to use.
 * @param <S> The desired state type.
 */
public abstract class BasePollingDevicePresentable<T, R, S> extends BaseDevicePresentable<T, R, S>
        implements PollingIdProvider {
    protected UberPollingManager mUberPollingManager;

    public BasePollingDevicePresentable(int customerId, boolean hasWritePermission, Behavior onClickBehavior,
                                        Behavior onLongClickBehavior, Behavior onDialogFinishedBehavior,
                                        UberPollingManager uberPollingManager, T item, R resources) {
        super(item, resources, customerId, hasWritePermission, onClickBehavior, onLongClickBehavior,
                onDialogFinishedBehavior);

        mUberPollingManager = uberPollingManager;
    }

    @Override
    public boolean isPolling() {
        // True when any id in the provider's set is polling, not only this device. Use
        // isDevicePolling where a subclass narrows the check to its own id.
        return getPollingIds().size() > 0;
    }

    @Override
    public boolean isPollingForId(int pollingId) {
        //noinspection SuspiciousMethodCalls
        return getPollingIds().contains(pollingId);
    }

    /**
     * Gets the desired device state.
     * @return The desired state.
     */
    protected abstract S getDesiredState();
}
