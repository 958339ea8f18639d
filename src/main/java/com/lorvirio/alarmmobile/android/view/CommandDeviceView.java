package com.lorvirio.alarmmobile.android.view;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.DevicePresentable;

/**
 * The view of a single device that is commanded with buttons (a garage door, a lock).
 *
 * @param <P> the presenter
 */
public interface CommandDeviceView<P> extends BaseDeviceView<P> {

    /**
     * Shows the device's current item.
     */
    void updateDevicePresentable(DevicePresentable devicePresentable);

    /**
     * Enables the buttons that make sense in the state.
     *
     * @param state              the device's (desired) state
     * @param hasWritePermission false disables every button
     * @param hideDisabled       true hides the disabled buttons
     */
    void updateButtons(int state, boolean hasWritePermission, boolean hideDisabled);

    /**
     * Closes the view once a command was sent.
     */
    void dismissDialog();
}
