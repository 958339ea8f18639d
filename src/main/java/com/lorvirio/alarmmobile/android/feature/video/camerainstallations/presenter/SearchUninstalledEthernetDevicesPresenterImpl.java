/*
 * Drives the screen that finds uninstalled Ethernet cameras, either every uninstalled device on
 * the current network or one camera looked up by MAC address. User actions empty the shown list,
 * send a request through the client and switch the view to a searching state. The client calls
 * back onUpdate with the response or onNoConnection with the request. Each callback replaces the
 * shared mCameras list, sets a found, not-found or error state, then pushes the list to the view.
 * The state setters extend the base class versions, and footer visibility and text go through
 * setFooterText, whose label depends on whether mModelName is set.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraOfSelectedModel;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.SearchUninstalledDevicesClient;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.SearchUninstalledDevicesClientImpl;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.SearchUninstalledEthernetDevicesView;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.request.GetAllUninstalledDevicesInCurrentNetworkRequest;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.request.GetCamerasByMacAddressRequest;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetAllUninstalledDevicesInCurrentNetworkResponse;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetCamerasByMacAddressResponse;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;

public class SearchUninstalledEthernetDevicesPresenterImpl extends SearchUninstalledDevicesPresenterImpl<SearchUninstalledEthernetDevicesView, SearchUninstalledDevicesClient> implements SearchUninstalledEthernetDevicesPresenter {

    public SearchUninstalledEthernetDevicesPresenterImpl(AlarmApplication alarmApplication, String modelName) {
        super(alarmApplication, modelName);
    }

    @Override
    protected SearchUninstalledDevicesClient createClient() {
        // The client is built with this presenter as its listener, which is how results reach
        // onUpdate and onNoConnection.
        return new SearchUninstalledDevicesClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle bundle) {
        // A response that arrives after the view detaches is dropped entirely, including the list
        // update.
        if (getView() != null) {
            if (response instanceof GetAllUninstalledDevicesInCurrentNetworkResponse) {
                // The camera list is copied into a new ArrayList, so later clear calls on mCameras
                // act on the copy.
                mCameras = new ArrayList<>(((GetAllUninstalledDevicesInCurrentNetworkResponse) response).getCameraList());

                if (mCameras.isEmpty()) {
                    setFoundNoDevices();
                } else {
                    setFoundDevices(mCameras.size());
                }
            } else if (response instanceof GetCamerasByMacAddressResponse) {
                // Unlike the network search, the returned list is assigned here without copying.
                mCameras = ((GetCamerasByMacAddressResponse) response).getCameraList();

                if (mCameras.isEmpty()) {
                    setMacAddressNotFound();
                } else {
                    // Only the first camera decides the outcome of a MAC lookup.
                    CameraOfSelectedModel camera = mCameras.get(0);

                    if (!StringUtils.isNullOrEmpty(camera.getErrorMessage())) {
                        // Do not show ethernet camera if there is an error
                        mCameras.clear();
                        setMacAddressFoundWithError(camera.getErrorMessage());
                    } else {
                        // setMacAddressFound runs first so that the wrong-model description below
                        // can replace the description it sets. The check applies only when a model
                        // name was given: a camera reporting a different model stays in the list,
                        // but the text changes.
                        setMacAddressFound(camera.getMacAddress());

                        if (!StringUtils.isNullOrEmpty(mModelName) && !mModelName.equals(camera.getModelName())) {
                            getView().setDescriptionFoundMacWrongModel();
                        }
                    }
                }
            }

            // This runs for every response type, so a response of neither kind re-sends the
            // current mCameras unchanged.
            getView().updateCamerasList(mCameras);
        }
    }

    @Override
    public <T extends BaseTokenRequest> void onNoConnection(T request) {
        if (getView() != null) {
            // The list is emptied before the state changes, so no stale cameras show with a
            // not-found message. Request types other than the two checked get only the cleared
            // list.
            mCameras.clear();

            if (request instanceof GetAllUninstalledDevicesInCurrentNetworkRequest) {
                setFoundNoDevices();
            } else if (request instanceof GetCamerasByMacAddressRequest) {
                setMacAddressNotFound();
            }

            getView().updateCamerasList(mCameras);
            // The base class handling runs last, after this screen's own state is set.
            super.onNoConnection(request);
        }
    }

    @Override
    public void onCantFindMyCameraClicked() {
        getView().launchSelectModelPage();
    }

    @Override
    public void onShowAllDevicesClicked() {
        clearRecyclerView();
        // Unlike sendGenericGetDevicesRequest, this request carries the model name from
        // getModelName.
        getClient().sendGetDevicesRequest(getModelName());
        setSearchingForDevices();
    }

    @Override
    public void onHeaderEndTextClicked() {
        getView().launchTroubleshootFragment();
    }

    /**
     * Sends the device search without a model name; its only caller is the no-cache branch below.
     */
    private void sendGenericGetDevicesRequest() {
        clearRecyclerView();
        getClient().sendGetDevicesRequest();
        setSearchingForDevices();
    }

    @Override
    public void onBarCodeScannerClicked() {
        getView().launchBarCodeScanner();
    }

    @Override
    public void showUninstalledDevicesFromMostRecentRequest() {
        // A cached result from an earlier network search is replayed through onUpdate with a null
        // bundle, which onUpdate never reads, so the last result shows without a new request.
        GetAllUninstalledDevicesInCurrentNetworkResponse cachedResponse =
                mAlarmApplication.getCachedResponse(GetAllUninstalledDevicesInCurrentNetworkResponse.class);
        if (cachedResponse == null) {
            sendGenericGetDevicesRequest();
        } else {
            // Reuse the cached response instead of sending a new request
            onUpdate(cachedResponse, null);
        }
    }

    @Override
    public void onMacAddressEntered(String macAddress) {
        // Null or empty input is ignored, leaving the current list and state untouched.
        if (!StringUtils.isNullOrEmpty(macAddress)) {
            clearRecyclerView();
            getClient().sendGetCamerasByMacAddress(macAddress);
            setSearchingForMac(macAddress);
        }
    }

    @Override
    protected void setSearchingForDevices() {
        // Each state setter calls the base version first and then adjusts the controls this screen
        // adds, so these calls win over the base settings.
        super.setSearchingForDevices();
        getView().showHeaderEndText(false);
        getView().showMacAddressEntered(false);
        getView().showFooterButton(false);
    }

    @Override
    protected void setFoundDevices(int numberOfFoundDevices) {
        super.setFoundDevices(numberOfFoundDevices);
        // The header end text shows only when a model name is set, and the footer button only when
        // none is set.
        getView().showHeaderEndText(!StringUtils.isNullOrEmpty(mModelName));
        getView().showMacAddressEntered(true);
        setFooterText(StringUtils.isNullOrEmpty(mModelName));
    }

    @Override
    protected void setFoundNoDevices() {
        super.setFoundNoDevices();
        // The header end text is always shown when nothing was found, giving access to the
        // troubleshooting page opened by onHeaderEndTextClicked.
        getView().showHeaderEndText(true);
        getView().showMacAddressEntered(true);
        setFooterText(StringUtils.isNullOrEmpty(mModelName));
    }

    /**
     * Every MAC state setter writes the same full set of controls, so the screen looks the same
     * whichever state came before.
     */
    protected void setSearchingForMac(String macAddress) {
        getView().hideSoftKeyboard();
        getView().setTitleSearchingForMac();
        getView().setDescriptionSearchingForMac(macAddress);
        getView().showProgress(true);
        getView().showHeaderEndText(false);
        getView().setSearchingCardLabelMacAddress();
        getView().showSearchingCard(true);
        getView().showMacAddressEntered(false);
        getView().showRecyclerView(false);
        getView().showFooterButton(false);
    }

    protected void setMacAddressFound(String macAddress) {
        getView().setTitleFoundDevice();
        getView().setDescriptionFoundMac(macAddress);
        getView().showProgress(false);
        getView().showHeaderEndText(!StringUtils.isNullOrEmpty(mModelName));
        getView().setSearchingCardLabelMacAddress();
        getView().showSearchingCard(false);
        getView().showMacAddressEntered(true);
        getView().showRecyclerView(true);
        // All three MAC result states always show the footer, unlike the network-search states.
        setFooterText(true);
    }

    protected void setMacAddressNotFound() {
        getView().setTitleNoDeviceFound();
        getView().setDescriptionFoundNoMac();
        getView().showProgress(false);
        getView().showHeaderEndText(true);
        getView().setSearchingCardLabelMacAddress();
        getView().showSearchingCard(true);
        getView().showMacAddressEntered(true);
        getView().showRecyclerView(true);
        setFooterText(true);
    }

    protected void setMacAddressFoundWithError(String errorMessage) {
        getView().setTitleFoundDevice();
        getView().setDesciptionFoundDeviceWithError(errorMessage);
        getView().showProgress(false);
        getView().showHeaderEndText(true);
        getView().setSearchingCardLabelMacAddress();
        // The searching card stays visible for the error and not-found states but is hidden when a
        // camera is found.
        getView().showSearchingCard(true);
        getView().showMacAddressEntered(true);
        getView().showRecyclerView(true);
        setFooterText(true);
    }

    /**
     * The argument only controls visibility; the label always follows mModelName. An empty name
     * gives the cannot-find-device label, and any other name gives the show-all-devices label.
     */
    private void setFooterText(boolean shouldShowFooter) {
        getView().showFooterButton(shouldShowFooter);

        if (StringUtils.isNullOrEmpty(mModelName)) {
            getView().setFooterCantFindDevice();
        } else {
            getView().setFooterShowAllDevices();
        }
    }

    /**
     * The emptied list goes to the view at once, so old results disappear while the new request is
     * pending.
     */
    private void clearRecyclerView() {
        mCameras.clear();
        getView().updateCamerasList(mCameras);
    }
}
