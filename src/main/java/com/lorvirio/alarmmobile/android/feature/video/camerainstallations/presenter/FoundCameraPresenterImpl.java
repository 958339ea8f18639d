/*
 * Runs the camera search screen. On start it fills the cached installation-info response with a
 * fixed list of network-name prefixes and asks the view to scan for Wi-Fi networks that match
 * them. When the view reports what it found, the name and MAC pairs are stored and shown as cards
 * built from the MAC addresses, in the same order. A card's select button then looks up the stored
 * pair by position and opens the connecting screen with its name and MAC address.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import android.support.v4.util.Pair;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.FoundCameraView;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetCameraInstallationInfoResponse;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClientImpl;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.ArrayList;
import java.util.List;

public class FoundCameraPresenterImpl extends AlarmPresenterImpl<FoundCameraView, AlarmNoClient>
        implements FoundCameraPresenter
{
    /**
     * Cached response of the getCameraInstallInfo GET request
     */
    private GetCameraInstallationInfoResponse mCachedResponse;

    /**
     * List of ssid-mac pairs of found cameras
     */
    private List<Pair<String, String>> mFoundCameras;

    public FoundCameraPresenterImpl(AlarmApplication alarmApplication)
    {
        super(alarmApplication);
    }

    @Override
    public void onStart()
    {
        // The response must already be cached by the application, since scanForCameras writes into
        // it.
        mCachedResponse = mAlarmApplication.getCachedResponse(GetCameraInstallationInfoResponse.class);

        getView().showLoadingHeader();
        // Cards from an earlier scan are removed, so a restart shows only new results.
        getView().removeAllCards();

        scanForCameras();
    }

    @Override
    protected AlarmNoClient createClient()
    {
        return new AlarmNoClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    private void scanForCameras()
    {
        // network names to scan for, overriding those of the cached response
        ArrayList<String> wifis = new ArrayList<>();
        wifis.add("ALARM (");
        wifis.add("Skybell_");
        wifis.add("ADC-");
        wifis.add("ADC_");
        wifis.add("RC8326");
        // These names replace whatever the cached response held, so the view scans for this list
        // only.
        mCachedResponse.setWifiNames(wifis);
        getView().findAvailableWifiNetworksWithNames(mCachedResponse.getWifiNames());
    }

    @Override
    public void onCardSelectButtonClick(int position, String previousNetworkSsid)
    {
        // The position indexes the list stored by onWifiNetworksFound, so a card can only be
        // selected after a scan has reported.
        Pair<String, String> selectedCameraNetwork = mFoundCameras.get(position);

        getView().launchConnectingCameraFragment(selectedCameraNetwork.first, selectedCameraNetwork.second, previousNetworkSsid);
    }

    @Override
    public void onWifiNetworksFound(List<Pair<String, String>> foundNetworks)
    {
        mFoundCameras = foundNetworks;

        //list of all mac addresses for found networks
        ArrayList<String> macAddresses = new ArrayList();
        for (Pair<String, String> netw : mFoundCameras)
        {
            // Cards get MAC addresses in list order, which keeps each card's position equal to its
            // index in mFoundCameras.
            macAddresses.add(netw.second);
        }

        getView().updateHeaderToDevicesFoundText(mFoundCameras.size());
        getView().hideHeaderSpinner();
        // Existing cards are cleared first, so repeated scan results do not pile up.
        getView().removeAllCards();
        getView().addFoundCameraCards(macAddresses);
    }
}
