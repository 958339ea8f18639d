/*
 * Backs the garage door screen by supplying the garage-specific requests, adapter, permission and
 * strings to its generic open/close base fragment. Cached door list responses are turned into
 * presentables for display. A press on an open or close control becomes a confirmation dialog that
 * carries desired state 3 or 2, and sendOpenCloseCommand receives such a state. That method logs
 * analytics, lets the base class send the request and then speaks a confirmation. The dialog
 * request code 8348 is both returned by getDialogRequestCode and passed to each confirmation
 * dialog.
 */
package com.lorvirio.alarmmobile.android.feature.garage.ui.fragment;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.GaragePresentable;
import com.lorvirio.alarmmobile.android.feature.garage.adapters.GarageButtonsAdapter;
import com.lorvirio.alarmmobile.android.feature.garage.permission.GarageDoorsPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.listener.OpenCloseGarageDoorsRequestListener;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.request.GarageDoorsListRequest;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.request.OpenCloseGarageDoorsRequest;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.GetGarageDoorsListResponse;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.GarageDoorShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.openclose.ui.fragment.OpenCloseDeviceFragmentV2;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.DialogFactory;
import com.lorvirio.alarmmobile.android.util.factory.PresentableFactoryUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;
import java.util.Set;

public class GarageDoorsFragmentV2 extends OpenCloseDeviceFragmentV2<GaragePresentable,
        GarageButtonsAdapter, GarageDoorShortcutDetails> {

    public static GarageDoorsFragmentV2 newInstance(Bundle args) {
        GarageDoorsFragmentV2 frag = new GarageDoorsFragmentV2();

        frag.setArguments(args);

        return frag;
    }

    @Override
    protected int getDialogRequestCode() {
        // Matches the request code passed to both confirmation dialogs in
        // onCommandControlInteraction.
        return 8348;
    }

    @Override
    protected GarageButtonsAdapter getButtonAdapter() {
        // The adapter is told once, when it is created, whether the user holds the garage doors
        // write permission.
        return new GarageButtonsAdapter(getContext(), mCommandButtonsWidget, this, hasWritePermission(getWritePermissionEnum()));
    }

    @Override
    protected PermissionEnum getWritePermissionEnum() {
        return PermissionEnum.GARAGE_DOORS;
    }

    @Override
    protected int getNoDeviceString() {
        return R.string.no_garage_doors_found_message;
    }

    @Override
    protected BaseTokenRequest getOpenCloseDeviceListRequest(int deviceId) {
        return new GarageDoorsListRequest(deviceId);
    }

    @Override
    protected BaseTokenRequest getSendOpenCloseDevicesRequest(int selectedCustomerId, ArrayList<Integer> checkedDevicesList, int desiredState) {
        // Puts the customer id, every checked door id and the desired state into one request, so a
        // single request covers all selected doors.
        return new OpenCloseGarageDoorsRequest(selectedCustomerId, checkedDevicesList, desiredState, true);
    }

    @Override
    protected BaseModelRequestListener getSendOpenCloseDevicesRequestListener(BaseTokenRequest request,
                                                                              ArrayList<Integer> checkedDevicesList,
                                                                              int desiredState) {
        // "Feature Screen" is the same source label that sendOpenCloseCommand uses for its
        // analytics event.
        return new OpenCloseGarageDoorsRequestListener(request, getAlarmApplication(), checkedDevicesList, desiredState, "Feature Screen");
    }

    @Override
    protected <T extends BaseResponse> boolean instanceOfResponseType(T response) {

        // True only for a garage door list response; any other response type, or null, gives
        // false.
        return response instanceof GetGarageDoorsListResponse;


    }

    @Override
    protected ArrayList<GaragePresentable> getCachedDevicePresentables() {

        // Stays null when nothing is cached, so callers get null rather than an empty list in that
        // case.
        ArrayList<GaragePresentable> presentables = null;

        GetGarageDoorsListResponse cachedDoorsResponse = getCachedResponse(GetGarageDoorsListResponse.class);

        if (cachedDoorsResponse != null) {

            // Presentables are built with the write permission as it stands when the cache is
            // read.
            presentables = PresentableFactoryUtils.getGaragePresentableListCreator(getAlarmApplication(), hasWritePermission())
                    .createPresentableList(cachedDoorsResponse.getGarageDoorsList());

            checkForNoRemoteDevices(presentables);
        }

        return presentables;
    }

    /**
     * Only opens a confirmation dialog; no request is sent from this method.
     */
    @Override
    public void onCommandControlInteraction(CommandButton pressedItem) {

        Bundle args = new Bundle();

        ArrayList<Integer> selectedDeviceIds = mBasicSingleMultiView.getSelectedDevicesIds();

        // With no door selected, a hint dialog is shown and the pressed control is ignored.
        if (selectedDeviceIds.size() > 0) {

            // Position 0 is the open control and 1 the close control; any other position shows no
            // dialog.
            switch (pressedItem.getControlPosition()) {
                case 0:

                    // Desired state 3 means open, which matches the "Open" analytics label chosen
                    // in sendOpenCloseCommand.
                    args.putInt("DESIRED_STATE", 3);
                    showFragmentDialog(DialogFactory.buildCommandConfirmationDialog(this, getString(R.string.garage_doors_dialog_confirmation_message_open), args,
                            8348, R.string.garage_doors_dialog_confirmation_button_positive, R.string.garage_doors_dialog_confirmation_button_negative));

                    break;

                case 1:

                    // Desired state 2 means close; sendOpenCloseCommand labels every state other
                    // than 3 as "Close".
                    args.putInt("DESIRED_STATE", 2);
                    showFragmentDialog(DialogFactory.buildCommandConfirmationDialog(this, getString(R.string.garage_doors_dialog_confirmation_message_close), args,
                            8348, R.string.garage_doors_dialog_confirmation_button_positive, R.string.garage_doors_dialog_confirmation_button_negative));

                    break;

                default:
                    break;
            }
        } else {
            showGenericFragmentDialog(R.string.garage_doors_you_must_select_one_garage_door);
        }
    }

    @Override
    protected void sendOpenCloseCommand(int desiredState, ArrayList<Integer> checkedGaragesList) {

        // Analytics is logged before the base class sends the command; for example, desiredState 3
        // logs "Open" and 2 logs "Close".
        ADCAnalyticsUtilsActions.feature("Garage Doors", "Feature Screen",
                desiredState == 3 ? "Open" : "Close");

        super.sendOpenCloseCommand(desiredState, checkedGaragesList);

        // Both the open and the close confirmation strings are passed, and choosing between them
        // by desiredState is left to speakOpenClose.
        speakOpenClose(desiredState, getString(R.string.garage_doors_open_command_sent), getString(R.string.garage_doors_close_command_sent));
    }

    @Override
    public boolean isUpdateRelevant(String lastCompletedRequest) {
        // Refreshes only when a garage door list request or a garage open/close request has
        // completed, compared by canonical class name; a null name gives false.
        return GarageDoorsListRequest.class.getCanonicalName().equals(lastCompletedRequest)
                || OpenCloseGarageDoorsRequest.class.getCanonicalName().equals(lastCompletedRequest);
    }

    @Override
    public Set<Integer> getPollingIds() {
        return getAlarmApplication().getUberPollingManager().getPollingGarageDoorIds();
    }

    @Override
    public int getTitleResource() {
        return R.string.menu_garage;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new GarageDoorsPermissionsChecker();
    }

    @Override
    protected boolean shouldHideDisabledButtons() {
        // Disabled buttons are also hidden whenever the inherited mHasNoRemoteDevices flag is set,
        // in addition to the base rule.
        return mHasNoRemoteDevices || super.shouldHideDisabledButtons();
    }
}
