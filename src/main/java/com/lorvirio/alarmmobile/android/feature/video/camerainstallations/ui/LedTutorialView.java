/*
 * Lists the two places the LED tutorial presenter can send the user: the additional-information
 * web page or the camera naming step.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.LedTutorialPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

public interface LedTutorialView extends AlarmView<LedTutorialPresenter> {
    void goToLightsWebView();

    void goToNameCameraFragment();
}
