/*
 * Declares the actions the camera Wi-Fi provisioning screen sends to its presenter. These are the
 * camera model and previous network set beforehand, nav and other-networks button clicks, network
 * name and password edits, spinner and list selections by position, and the report that the phone
 * has joined a network. It uses no web service client.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraModel;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.SendInstallationCommandsView;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

public interface SendInstallationCommandsPresenter extends AlarmPresenter<SendInstallationCommandsView, AlarmNoClient> {

    void setCameraModel(CameraModel cameraModel);

    void navButtonClicked();

    void setupNavButton(String navString);

    void otherNetworksButtonClicked();

    void onAlgorithmTypeSelected(int position);

    void onNetworkNameTextChanged(CharSequence s);

    void onNetworkPasswordTextChanged(CharSequence s);

    void onEncryptionTypeSelected(int position);

    void onWifiListItemClicked(int position);

    void setPreviousNetwork(String networkName);

    void connectedToDesiredNetwork(boolean connectedToWifi, String desiredNetworkName);

}
