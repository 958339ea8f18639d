package com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable;

import com.lorvirio.alarmmobile.android.feature.dashboard.presenter.Behavior;
import com.lorvirio.alarmmobile.android.util.SpannableStringModifier;

/**
 * A base For things that implement the DevicePresentable type
 * @param <T> The requested domain object
 * @param <R> The resources collection
 * @param <S> The desired state type
 */
public abstract class BaseDevicePresentable<T, R, S> implements DevicePresentable<S> {
    protected T mItem;
    protected R mResources;
    protected int mCustomerId;
    protected boolean mHasWritePermission;
    protected Behavior mOnClickBehavior;
    protected Behavior mOnLongClickBehavior;
    protected Behavior mOnDialogFinishedBehavior;
    protected SpannableStringModifier mSpannableStringModifier;
    private int mSpanSize = 1;

    public BaseDevicePresentable(T item, R resources, int customerId, boolean hasWritePermission,
                                 Behavior onClickBehavior, Behavior onLongClickBehavior,
                                 Behavior onDialogFinishedBehavior) {
        mItem = item;
        mResources = resources;
        mCustomerId = customerId;
        mHasWritePermission = hasWritePermission;
        mOnClickBehavior = onClickBehavior;
        mOnLongClickBehavior = onLongClickBehavior;
        mOnDialogFinishedBehavior = onDialogFinishedBehavior;
        // Each presentable gets its own SpannableStringModifier instance.
        mSpannableStringModifier = new SpannableStringModifier();
    }

    public T getItem() {
        return mItem;
    }

    @Override
    public boolean isDevicePolling() {
        // Default: no local desired state. Polling subclasses override this.
        return false;
    }

    @Override
    public boolean isEnabled() {
        // Both write permission and remote control support are required. Subclasses that override
        // supportsRemoteControl change this result too.
        return mHasWritePermission && supportsRemoteControl();
    }

    /** By default, we will use the default device status description color for this view holder type. */
    @Override
    public int getDeviceStatusDescriptionColor() {
        return 0;
    }

    @Override
    public boolean supportsRemoteControl() {
        return true;
    }

    @Override
    public boolean isInMalfunction() {
        return false;
    }

    @Override
    public boolean hasDeviceErrorText() {
        return false;
    }

    @Override
    public int getDeviceErrorStringResId() {
        // 0 means no string resource. This matches hasDeviceErrorText returning false.
        return 0;
    }
}
