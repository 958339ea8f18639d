/*
 * Presenter contract for the camera-configuration screen: loading and clearing images in
 * ImageViews, access to the shared installing-cameras helper, and handlers for the
 * install-another, next, status-icon, close and close-progress-page actions, the position-based
 * ones taking the index of the item acted on.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamerasHelper;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.ConfigureCameraClient;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.ConfigureCameraView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

public interface ConfigureCameraPresenter extends AlarmPresenter<ConfigureCameraView, ConfigureCameraClient> {
    void loadUrl(ImageView imageView, String url);

    void clearImage(ImageView imageView);

    SharedInstallingCamerasHelper getHelper();

    void onInstallAnotherDeviceClicked();

    void onNextClicked(int position);

    void onStatusIconClicked(int positionClicked);

    void wantToCloseProgressPageClicked();

    void onCloseClicked();
}
