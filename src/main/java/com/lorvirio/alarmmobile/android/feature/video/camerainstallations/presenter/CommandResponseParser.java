/*
 * Parses raw camera command responses into a list of Wi-Fi networks and into a MAC address string.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.WifiNetworkListItem;

import java.util.List;

public interface CommandResponseParser {
    List<WifiNetworkListItem> parseWifiNetworkList(String rawWiFiNetworkListText);

    String parseMacAddress(String macAddressResponse);
}
