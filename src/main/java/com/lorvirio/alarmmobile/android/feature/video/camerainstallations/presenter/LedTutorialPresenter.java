/*
 * Contract for the LED check step of a camera install, with one action to confirm the light and
 * one to report that it is not white.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.LedTutorialView;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

public interface LedTutorialPresenter extends AlarmPresenter<LedTutorialView, AlarmNoClient>
{
    void onNextClicked();

    void onNotWhiteClicked();
}
