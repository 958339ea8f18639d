/*
 * Contract the naming presenter drives: it reads the typed name, toggles the next button, fills
 * the model card and MAC line, and shows the waiting state. It also chooses between discovery and
 * Ethernet installation and walks the location-permission flow through the check, rationale,
 * dialog and request methods.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraModel;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.NameCameraPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

public interface NameCameraView extends AlarmView<NameCameraPresenter> {

    String getEditTextValue();
    void enableNextButton();
    void disableNextButton();
    void showMacAddressLayout();
    void setMacAddressText(String macAddress);
    void setupCameraNameCard(CameraModel cameraModel);
    void showWaitingForCommandUi();
    void hideContentLoadingSpinner();
    void launchDiscoverCamerasScreen(CameraModel cameraModel);
    void startEthernetDeviceInstallation();

    boolean hasLocationSystemPermission();
    boolean shouldShowRequestPermissionRationale();
    void showLocationRationaleDialogue();
    void requestLocationSystemPermission();

}
