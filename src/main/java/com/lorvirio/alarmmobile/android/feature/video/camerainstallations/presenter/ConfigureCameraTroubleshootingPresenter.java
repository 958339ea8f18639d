/*
 * Contract for the troubleshooting screen of a camera install, which uses no web client and adds
 * only a retry action.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.ConfigureCameraTroubleshootingView;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

public interface ConfigureCameraTroubleshootingPresenter extends AlarmPresenter<ConfigureCameraTroubleshootingView, AlarmNoClient>
{
    void onRetryButtonClicked();
}
