/*
 * Handles the LED check step of a camera install. The next action moves on to naming the camera,
 * and the not-white action opens a lights web view. The presenter keeps no state of its own.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.LedTutorialView;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClientImpl;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

public class LedTutorialPresenterImpl extends AlarmPresenterImpl<LedTutorialView, AlarmNoClient> implements LedTutorialPresenter
{
    public LedTutorialPresenterImpl(AlarmApplication application)
    {
        super(application);
    }

    @Override
    public void onNextClicked()
    {
        getView().goToNameCameraFragment();
    }

    @Override
    public void onNotWhiteClicked()
    {
        getView().goToLightsWebView();
    }

    @Override
    protected AlarmNoClient createClient()
    {
        // This step sends no requests, so a no-client implementation fills the base presenter's
        // client slot.
        return new AlarmNoClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }
}
