package com.lorvirio.alarmmobile.android.businessobject;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.DevicePresentable;

/**
 * Makes the presentable (what a screen shows) of one domain item.
 *
 * @param <S> the domain item, such as a LockItem
 * @param <D> the presentable made of it
 */
public interface PresentableFactory<S, D extends DevicePresentable>
{
    /**
     * @return the presentable of the item, built with the params the factory was made with
     */
    D newPresentable(S item);

    /**
     * @return the presentable of the item, built with the given params (write permission,
     * behaviours, resources, checked state, greeting)
     */
    D newPresentable(S item, PresentableParams params);
}
