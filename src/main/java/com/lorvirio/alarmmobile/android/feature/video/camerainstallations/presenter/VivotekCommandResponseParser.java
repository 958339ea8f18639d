/*
 * Turns raw camera command responses into app data, using only regex matching over the whole
 * response string. One method builds a Wi-Fi network list from quoted name, strength and
 * encryption triples. The other pulls out a MAC address given as a quoted twelve-hex-digit token.
 * No state is kept between calls.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.WifiNetworkListItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VivotekCommandResponseParser implements CommandResponseParser {

    @Override
    public List<WifiNetworkListItem> parseWifiNetworkList(String response) {
        // Regex to match "name",strength,"encryption" entries in the response string
        Matcher m = Pattern.compile("\"(.*?)\",(\\d{1,3}),\"(.*?)\"").matcher(response);

        List<WifiNetworkListItem> wifiNetworkListItems = new ArrayList<>();
        // Remembers names already added, so a network reported more than once keeps only its first
        // entry and later duplicates are dropped.
        Set<String> namesOfNetworksAddedTillNow = new HashSet<>();

        while (m.find()) {
            WifiNetworkListItem wifiNetworkListItem = new WifiNetworkListItem();
            String networkName = m.group(1);
            if(!namesOfNetworksAddedTillNow.contains(networkName)){
                namesOfNetworksAddedTillNow.add(networkName);
                wifiNetworkListItem.setWifiName(networkName);
                // The strength group allows only one to three digits, so parseInt cannot overflow
                // here and the value lies between 0 and 999.
                wifiNetworkListItem.setNetworkStrength(Integer.parseInt(m.group(2)));

                String encryptionAlgorithm = m.group(3);
                // A field such as "WPA2 / AES" is split at the slash into encryption "WPA2" and
                // algorithm "AES"; otherwise the whole field becomes the encryption and the
                // algorithm is left unset.
                if(encryptionAlgorithm.contains(" / ")){
                    Matcher m2 = Pattern.compile("(.*) / (.*)").matcher(encryptionAlgorithm);
                    m2.find();
                    wifiNetworkListItem.setEncryption(m2.group(1));
                    wifiNetworkListItem.setEncryptionAlgorithm(m2.group(2));
                }else{
                    wifiNetworkListItem.setEncryption(encryptionAlgorithm);
                }

                wifiNetworkListItems.add(wifiNetworkListItem);
            }
        }

        return wifiNetworkListItems;
    }

    @Override
    public String parseMacAddress(String response) {
        // The MAC must be twelve hex digits in single quotes, with no separators, e.g.
        // '0002D1A1B2C3' gives 0002D1A1B2C3; if no such token is found, group(1) after the failed
        // find throws IllegalStateException.
        Matcher m = Pattern.compile("'([0-9A-Fa-f]{12})'").matcher(response);
        m.find();
        return m.group(1);
    }
}
