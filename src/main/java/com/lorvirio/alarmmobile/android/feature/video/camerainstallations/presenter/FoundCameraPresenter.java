package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import android.support.v4.util.Pair;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.FoundCameraView;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

import java.util.List;

/**
 * Screen listing camera Wi-Fi networks found by a scan. The view reports scan results back through
 * onWifiNetworksFound.
 */
public interface FoundCameraPresenter extends AlarmPresenter<FoundCameraView, AlarmNoClient>
{
    /**
     * The position indexes the list last passed to onWifiNetworksFound, so that call has to come
     * first.
     */
    void onCardSelectButtonClick(int position, String previousNetworkSsid);

    /**
     * Contract for when the WiFi scans for networks completes.
     * @param networks A list of pairs of networks found where the first is the network name and the second is the mac address.
     */
    void onWifiNetworksFound(List<Pair<String, String>> networks);
}
