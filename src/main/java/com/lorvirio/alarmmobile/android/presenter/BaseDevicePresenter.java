package com.lorvirio.alarmmobile.android.presenter;

/**
 * Presenter of a view that shows one device, chosen by its id.
 */
public interface BaseDevicePresenter<V, C extends AlarmClient> extends AlarmPresenter<V, C>
{
    /**
     * Tells the presenter which device its view shows. The view calls this once it is built.
     *
     * @param deviceId id of the device
     */
    void onCreateCalled(int deviceId);
}
