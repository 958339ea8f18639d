/*
 * Defines what the camera Wi-Fi setup presenter can ask of its screen: which page to show, which
 * fields and spinners to show or hide, the nav button state, connecting to a network and switching
 * the default network. SendInstallationCommandsFragment implements it.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.WifiNetworkListItem;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.SendInstallationCommandsPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

import java.util.List;

public interface SendInstallationCommandsView extends AlarmView<SendInstallationCommandsPresenter> {
    void disableNavButton();
    void enableNavButton(String buttonText);
    void launchInstallationScreen();

    void showWifiSelectionPage();
    void showLookingForNetworksPage();
    void initNetworkSetupPageWithOptions();
    void setupNetworkSetupPageUI();
    void updateNetworkNameFieldText(String networkName);
    /**
     * Encryption choices come first, then algorithm choices. Later selection positions index into
     * these lists.
     */
    void setupSpinners(List<String> encryptionChoices, List<String> algorithmChoices);
    void setEncryptionSpinnerSelection(int position);
    void setAlgorithmSpinnerSelection(int position);
    void hidePasswordField();
    void hideAlgorithmSpinner();
    void hideEncryptionSpinner();
    void showPasswordField();
    void showAlgorithmSpinner();
    void disableNetworkNameFieldEditing();
    void connectToWifiNetworkWithName(String name, boolean add);
    void setDefaultNetworkToWifi(boolean setToWifi);
    void setFoundWifiListAdapter(List<WifiNetworkListItem> foundWifiNetworks);
}
