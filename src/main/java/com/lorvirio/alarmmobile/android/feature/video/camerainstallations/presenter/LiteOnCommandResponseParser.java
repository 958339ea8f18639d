/*
 * Parses JSON replies from a camera into a Wi-Fi network list or a bare MAC address string, using
 * a new Gson instance on each call. parseWifiNetworkList walks the "result" array and builds one
 * list item per distinct SSID, in the order the SSIDs first appear. parseMacAddress reads the
 * "mac" field and strips its separators.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.WifiNetworkListItem;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class LiteOnCommandResponseParser implements CommandResponseParser
{
	@Override
	public ArrayList<WifiNetworkListItem> parseWifiNetworkList(String responseString)
	{
		ArrayList<WifiNetworkListItem> wifiNetworkListItems = new ArrayList<>();

		Gson gson = new Gson();

		JsonObject responseJsonObject = gson.fromJson(responseString, JsonObject.class);

		// If "result" is absent, get returns null and this call throws a NullPointerException, so
		// the reply must carry the array.
		JsonArray result = responseJsonObject.get("result").getAsJsonArray();

		ArrayList<String> namesOfNetworksAddedTillNow = new ArrayList<>();

		for (JsonElement wifiElement : result)
		{
			JsonObject wifiObject = wifiElement.getAsJsonObject();

			String ssid = wifiObject.get("SSID").getAsString();
			// Only the first entry for each SSID is kept, and later duplicates are skipped even
			// when their signal is stronger. The contains check scans the whole list, so the cost
			// grows with the square of the entry count.
			if (namesOfNetworksAddedTillNow.contains(ssid))
				continue;
			else
				namesOfNetworksAddedTillNow.add(ssid);

			// The keys "signalStrength", "encryptionType" and "algorithm" must all be present on
			// every entry, or the matching get call throws.
			int signalStrength = wifiObject.get("signalStrength").getAsInt();

			String encryptionType = wifiObject.get("encryptionType").getAsString();

			String encryptionAlgorithm = wifiObject.get("algorithm").getAsString();

			WifiNetworkListItem wifiItem = new WifiNetworkListItem();

			wifiItem.setWifiName(ssid);
			wifiItem.setNetworkStrength(signalStrength);
			wifiItem.setEncryption(encryptionType);
			wifiItem.setEncryptionAlgorithm(encryptionAlgorithm);

			wifiNetworkListItems.add(wifiItem);
		}

		return wifiNetworkListItems;
	}

	@Override
	public String parseMacAddress(String responseString)
	{
		Gson gson = new Gson();

		JsonObject responseJsonObject = gson.fromJson(responseString, JsonObject.class);

		// toString yields the JSON text including its quotes, so both quotes and colons are
		// removed, for example "\"AA:BB:CC:11:22:33\"" becomes "AABBCC112233".
		return responseJsonObject.get("mac").toString().replace(":", "").replace("\"", "");
	}
}
