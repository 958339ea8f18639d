/*
 * Contract the presenter uses to drive the peek-in step: header texts, install-type icons, camera
 * details, the done icon and the live video card.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.PostInstallationStepPeekInPresenter;

public interface PostInstallationStepPeekInView extends BasePostInstallationStepView<PostInstallationStepPeekInPresenter> {
    void setTitle();

    void setDescription();

    void setCameraName(String friendlyName);

    void setMacAddress(String macAddress);

    void setHeaderToEthernet();

    void setHeaderToWireless(String wifiNetwork);

    void showEthernetImage();

    void showWirelessImage();

    void showDoneImage();

    void showCameraImage(String url);

    /**
     * The MAC address picks the camera the live card shows.
     */
    void createLiveVideoCard(String macAddress);

    void fixElevation();
}
