/*
 * Adds the MAC-address parts of the Ethernet search screen: MAC search messages, the MAC entry
 * field, barcode scanning and troubleshooting.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.SearchUninstalledEthernetDevicesPresenter;

public interface SearchUninstalledEthernetDevicesView extends SearchUninstalledDevicesView<SearchUninstalledEthernetDevicesPresenter> {
    void setTitleSearchingForMac();

    void setDescriptionSearchingForMac(String mac_address);

    void setDescriptionFoundMac(String mac_address);

    void setDescriptionFoundNoMac();

    void setDescriptionFoundMacWrongModel();

    void launchTroubleshootFragment();

    void setSearchingCardLabelMacAddress();

    /**
     * Shows or hides the MAC address entry field.
     */
    void showMacAddressEntered(boolean show);

    void launchBarCodeScanner();
}
