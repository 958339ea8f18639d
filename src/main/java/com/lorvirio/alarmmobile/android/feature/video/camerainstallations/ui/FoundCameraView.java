/*
 * Contract the found-camera presenter uses to drive its screen: start a Wi-Fi scan for given
 * network names, rebuild the device cards, switch the header between searching and found states,
 * and hand off to the connecting step with the chosen network, device address and previous
 * network.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.FoundCameraPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

import java.util.List;

public interface FoundCameraView extends AlarmView<FoundCameraPresenter> {

    void findAvailableWifiNetworksWithNames(List<String> names);
    void removeAllCards();
    void addFoundCameraCards(List<String> devices);

    void launchConnectingCameraFragment(String desiredNetworkSsid, String macAddress, String previousNetworkSsid);
    void updateHeaderToDevicesFoundText(int numberOfDevices);

    void showLoadingHeader();
    void hideHeaderSpinner();
}
