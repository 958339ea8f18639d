package com.lorvirio.alarmmobile.android.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Base presenter of a single-device view. It keeps the device id and redraws the view from the
 * cached data whenever the device is set, the presenter starts, or its client reports news
 * (an update, a command being polled, a poll that succeeded or timed out).
 *
 * @param <V> the view
 * @param <C> the client
 * @param <P> the item (presentable) shown for the device
 */
public abstract class BaseDevicePresenterImpl<V extends AlarmView, C extends AlarmClient, P> extends AlarmPresenterImpl<V, C> implements BaseDevicePresenter<V, C>
{
    protected int mDeviceId;

    public BaseDevicePresenterImpl(AlarmApplication alarmApplication)
    {
        super(alarmApplication);
    }

    /**
     * @return the item of the device with id mDeviceId, or null when it is not cached
     */
    protected abstract P getDialogItem();

    /**
     * Pushes the current state of the device to the view.
     */
    protected abstract void updateUI();

    @Override
    public void onCreateCalled(int deviceId)
    {
        mDeviceId = deviceId;

        updateUI();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        updateUI();
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle dialogBundle)
    {
        super.onUpdate(response, dialogBundle);

        updateUI();
    }

    @Override
    public void onPollingStarted(Bundle dialogBundle)
    {
        super.onPollingStarted(dialogBundle);

        updateUI();
    }

    @Override
    public <T extends BaseResponse> void onUberPollingSucceeded(T response, Bundle pollingRequestBundle)
    {
        super.onUberPollingSucceeded(response, pollingRequestBundle);

        updateUI();
    }

    @Override
    public <T extends BaseResponse> void onUberPollingTimeout(T response, Bundle pollingRequestBundle)
    {
        super.onUberPollingTimeout(response, pollingRequestBundle);

        updateUI();
    }
}
