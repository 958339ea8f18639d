/*
 * Extends the base live video presenter with one call that restarts the camera controls timer. The
 * same debouncer is handed to the superclass constructor and also kept here, so
 * debounceCameraControls feeds the timer the base presenter was built with.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.presenter;

import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.util.Debouncer;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

/**
 * The presenter of a single-camera page: LiveVideoPresenterImpl, with its controls timer at hand.
 */
public class LiveVideoGroupPresenterImpl extends LiveVideoPresenterImpl implements LiveVideoGroupPresenter
{
    private final Debouncer<CameraMemberModel> mControlVisibilityTimer;

    public LiveVideoGroupPresenterImpl(LiveVideoPresenterListener liveVideoPresenterListener, AlarmApplication alarmApplication,
                                       boolean shouldPlaySoundByDefault, Debouncer<CameraMemberModel> controlVisibilityTimer)
    {
        super(liveVideoPresenterListener, alarmApplication, shouldPlaySoundByDefault, controlVisibilityTimer);
        mControlVisibilityTimer = controlVisibilityTimer;
    }

    @Override
    public void debounceCameraControls(CameraMemberModel cameraMemberModel)
    {
        // Passes the camera to the shared timer on each call; what runs when it fires is decided
        // where the debouncer was built.
        mControlVisibilityTimer.debounce(cameraMemberModel);
    }
}
