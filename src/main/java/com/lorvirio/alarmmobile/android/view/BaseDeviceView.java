package com.lorvirio.alarmmobile.android.view;

import com.lorvirio.alarmmobile.android.presenter.AlarmView;

/**
 * The view of a single device, driven by a device presenter.
 *
 * @param <P> the presenter
 */
public interface BaseDeviceView<P> extends AlarmView<P> {
}
