package com.lorvirio.alarmmobile.android.feature.video.live.presenter;

import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;

/**
 * The presenter a live video page hands out: a LiveVideoPresenter whose controls can be shown again
 * and hidden after a while.
 */
public interface LiveVideoGroupPresenter extends LiveVideoPresenter
{
    /**
     * Shows the camera's controls and hides them again once they were left alone for a while.
     */
    void debounceCameraControls(CameraMemberModel cameraMemberModel);
}
