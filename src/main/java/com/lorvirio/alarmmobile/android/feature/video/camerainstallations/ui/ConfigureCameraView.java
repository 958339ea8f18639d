/*
 * The calls the configure-camera presenter makes on ConfigureCameraFragment: list updates,
 * stopping the refresh spinner, the dashboard warning and the navigation to later pages, and image
 * loading for list rows.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamerasHelper;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.ConfigureCameraPresenter;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetCameraInstallationProgressResponse;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.util.AlarmClientPoller;

import java.util.List;

public interface ConfigureCameraView extends AlarmView<ConfigureCameraPresenter> {

    /**
     * currentCameras is the list shown before this update, and the new list is read from
     * cacheHelper. progressResponse must be non-null whenever oldProgressResponse is, because the
     * fragment compares their install-another-device flags.
     */
    void notifyOfUpdate(SharedInstallingCamerasHelper cacheHelper, List<SharedInstallingCamera> currentCameras,
                        AlarmClientPoller.PollingState oldState, AlarmClientPoller.PollingState newState,
                        GetCameraInstallationProgressResponse oldProgressResponse,
                        GetCameraInstallationProgressResponse progressResponse);

    void clearPollingRefresh();

    void showGoToDashboardMessage();

    void goToDashboard();

    void goToSelectModel();

    void goToSearchEthernet();

    void launchNextSteps(SharedInstallingCamera shared);

    void launchErrorPage(SharedInstallingCamera shared);

    void clearImage(ImageView imageView);

    void loadUrl(ImageView imageView, String url);
}
