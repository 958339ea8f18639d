package com.lorvirio.alarmmobile.android.presenter;

/**
 * Presenter of a device view with command buttons.
 */
public interface CommandDevicePresenter<V, C extends AlarmClient> extends BaseDevicePresenter<V, C>
{
    /**
     * Called when the user presses a command button.
     *
     * @param buttonPosition the position (control id) of the pressed button
     */
    void onCommandButtonPress(int buttonPosition);
}
