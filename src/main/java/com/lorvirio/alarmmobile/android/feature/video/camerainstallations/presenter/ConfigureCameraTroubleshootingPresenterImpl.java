/*
 * Fills the troubleshooting screen for one installing camera. On retry, it sends the user back to
 * the setup tutorial that matches the camera's installation mode. The camera is given in the
 * constructor and is only read here.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.ConfigureCameraTroubleshootingView;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClientImpl;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

public class ConfigureCameraTroubleshootingPresenterImpl extends AlarmPresenterImpl<ConfigureCameraTroubleshootingView, AlarmNoClient>
        implements ConfigureCameraTroubleshootingPresenter
{
    private SharedInstallingCamera mInstallingCamera;

    public ConfigureCameraTroubleshootingPresenterImpl(AlarmApplication alarmApplication, SharedInstallingCamera installingCamera)
    {
        super(alarmApplication);
        mInstallingCamera = installingCamera;
    }

    @Override
    public void onViewCreated()
    {
        super.onViewCreated();

        // Name, status message and image are all read from the camera given to the constructor.
        getView().setDescription(mInstallingCamera.getDeviceName(), mInstallingCamera.getStatusMessage());
        getView().loadImage(mInstallingCamera.getImageUrl());
    }

    @Override
    public void onRetryButtonClicked()
    {
        switch (mInstallingCamera.getInstallationModeEnum())
        {
            // AP and BLE modes both lead to the Wi-Fi tutorial, and VPN mode leads to the Ethernet
            // one. Any other mode leaves the user on this screen.
            case AP_MODE:
            case BLE_MODE:
                getView().goToWifiTutorial(mInstallingCamera.getModelName());
                break;
            case VPN_MODE:
                getView().goToEthernetTutorial(mInstallingCamera.getModelName());
                break;
            default:
                break;
        }
    }

    @Override
    protected AlarmNoClient createClient()
    {
        // This screen sends no requests, so a no-client implementation fills the base presenter's
        // client slot.
        return new AlarmNoClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }
}
