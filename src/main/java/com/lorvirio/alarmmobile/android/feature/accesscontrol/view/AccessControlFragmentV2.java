/*
 * Runs the full-screen access-control view by filling in the reader-specific pieces that the
 * generic open/close device fragment asks for: the list and command requests, their listener, the
 * button adapter, the permission checker, strings and polling ids. A tap on a command button is
 * routed through onCommandControlInteraction. Lock and unlock first open a confirmation dialog
 * that carries the desired state. Buzz open is queued at once for the first selected reader. The
 * dialog is built with request code 1, the same value getDialogRequestCode returns.
 * isUpdateRelevant limits refreshes to notifications from the three reader request classes.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.view;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.adapters.ReaderButtonsAdapter;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.permission.AccessControlPermissionChecker;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.listener.BuzzOpenRequestListener;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.listener.OpenCloseReaderRequestListener;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.request.BuzzOpenReaderRequest;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.request.ReadersListRequest;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.GetReadersListResponse;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.ReaderPresentable;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.NoOpenCloseDeviceShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.openclose.ui.fragment.OpenCloseDeviceFragmentV2;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.factory.PresentableFactoryUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.request.OpenCloseReaderRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;
import java.util.Set;

public class AccessControlFragmentV2 extends OpenCloseDeviceFragmentV2<ReaderPresentable, ReaderButtonsAdapter, NoOpenCloseDeviceShortcutDetails> {
    @Override
    protected int getDialogRequestCode() {
        // Must equal the request code given to AlarmDialogFragmentNew.Builder in
        // createCommandConfirmationDialog, which is also 1.
        return 1;
    }

    @Override
    protected ReaderButtonsAdapter getButtonAdapter() {
        return new ReaderButtonsAdapter(getContext(), mCommandButtonsWidget, getSelectedPermissionsManager(), getUberPollingManager(), this);
    }

    @Override
    protected PermissionEnum getWritePermissionEnum() {
        return PermissionEnum.ACCESS_CONTROL;
    }

    @Override
    protected int getNoDeviceString() {
        return R.string.no_readers_found_message;
    }

    @Override
    protected BaseTokenRequest getOpenCloseDeviceListRequest(int selectedCustomerId) {
        return new ReadersListRequest(selectedCustomerId);
    }

    @Override
    protected BaseTokenRequest getSendOpenCloseDevicesRequest(int selectedCustomerId, ArrayList<Integer> checkedDevicesList, int desiredState) {
        // Every selected reader id goes into one request with the same desired state; the card
        // sends the same request with a one-element list.
        return new OpenCloseReaderRequest(selectedCustomerId, checkedDevicesList, desiredState, true);
    }

    @Override
    protected BaseModelRequestListener getSendOpenCloseDevicesRequestListener(BaseTokenRequest request, ArrayList<Integer> checkedDevicesList, int desiredState) {
        // "Feature Screen" tags where the command came from; the dashboard card passes "Dashboard"
        // to the same listener class.
        return new OpenCloseReaderRequestListener(request, getAlarmApplication(), checkedDevicesList, desiredState, "Feature Screen");
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T extends BaseResponse> boolean instanceOfResponseType(T response) {
        // Only a readers-list response counts as this screen's data; any other response type gives
        // false.
        return response instanceof GetReadersListResponse;
    }

    @Override
    protected ArrayList<ReaderPresentable> getCachedDevicePresentables() {
        GetReadersListResponse readersListResponse = getCachedResponse(GetReadersListResponse.class);
        // Returns null when no readers list is cached; otherwise it converts the cached reader
        // items into presentables, passing the user's write permission to the creator.
        return (readersListResponse != null ? PresentableFactoryUtils.getReaderPresentableListCreator(getAlarmApplication(), hasWritePermission()).createPresentableList(readersListResponse.getReaderItems()) : null);
    }

    /**
     * Feeds the reader button adapter the current selection: the selected ids, their state, and
     * whether the selected readers are all open or all closed.
     */
    @Override
    protected void updateCommandButtons() {
        ((ReaderButtonsAdapter) mCommandButtonsWidgetAdapter).updateCommandButtons(mBasicSingleMultiView.getSelectedDevicesIds(),
                mBasicSingleMultiView.getSelectedDeviceState(),
                mBasicSingleMultiView.isSelectedDeviceStateAllOpenOrClosed());
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new AccessControlPermissionChecker();
    }

    @Override
    public void onCommandControlInteraction(CommandButton control) {
        // With nothing selected, any button only shows a prompt to pick a reader.
        ArrayList<Integer> doorIds = mBasicSingleMultiView.getSelectedDevicesIds();
        if (doorIds.size() > 0) {
            switch (control.getControlPosition()) {
                case 0:
                    // desired state 3: unlock
                    showFragmentDialog(createCommandConfirmationDialog(R.string.readers_dialog_confirmation_message_unlock, 3));
                    break;
                // Buzz open needs no confirmation dialog, and the selection is cleared before the
                // request is built.
                case 1:
                    mBasicSingleMultiView.uncheckAllDevices();
                    doBuzzOpenRequest(doorIds);
                    break;
                case 2:
                    // desired state 2: lock
                    showFragmentDialog(createCommandConfirmationDialog(R.string.readers_dialog_confirmation_message_lock, 2));
                    break;
                // Button positions other than 0, 1 and 2 do nothing.
                default:
                    // no op
                    break;
            }
        } else {
            showGenericFragmentDialog(R.string.reader_you_must_select_one_reader);
        }
    }

    /**
     * Stores the desired state in the dialog extras under "DESIRED_STATE", so the dialog result
     * says which command was confirmed, for example 3 for the unlock button.
     */
    private AlarmDialogFragmentNew createCommandConfirmationDialog(int confirmationStringResourceId, int desiredState) {
        Bundle extraArgs = new Bundle();
        extraArgs.putInt("DESIRED_STATE", desiredState);

        AlarmDialogFragmentNew.Builder builder =
                new AlarmDialogFragmentNew.Builder(this, 1)
                        .message(confirmationStringResourceId)
                        .positiveButton(R.string.reader_dialog_confirmation_button_positive)
                        .negativeButton(R.string.reader_dialog_confirmation_button_negative)
                        .extraArgs(extraArgs);

        return builder.build();
    }

    /**
     * Perform the buzz request to open the first checked reader
     *
     * @param checkedDoorsList the selected readers list
     */
    private void doBuzzOpenRequest(ArrayList<Integer> checkedDoorsList) {
        // Only the first id is buzzed: with readers 12 and 40 selected, only 12 gets the request.
        // An empty list sends nothing.
        if (checkedDoorsList.size() > 0) {
            final int doorId = checkedDoorsList.get(0);
            BuzzOpenReaderRequest buzzOpenReaderRequest =
                    new BuzzOpenReaderRequest(getSelectedCustomerId(), doorId);
            buzzOpenReaderRequest.setListener(new BuzzOpenRequestListener(buzzOpenReaderRequest, getAlarmApplication(), doorId, "Feature"));
            getAlarmApplication().getRequestProcessor().queueRequest(buzzOpenReaderRequest);
            // Once the request is queued, progress is shown, analytics are logged, and a generic
            // announcement is spoken because no reader name is at hand here.
            showProgressIndicator(false);
            ADCAnalyticsUtilsActions.feature("Door", "Feature Screen", "Buzz open");
            speak(getString(R.string.reader_buzz_open_command_sent_non_specific));
        }
    }

    @Override
    protected void sendOpenCloseCommand(int desiredState, ArrayList<Integer> checkedDevicesList) {
        // Any state other than 2 is logged as "Unlock", so state 3 is logged as "Unlock".
        ADCAnalyticsUtilsActions.feature(
                "Door",
                "Feature Screen",
                desiredState == 2 ? "Lock" : "Unlock");
        // The base class sends the command after analytics are logged; the spoken feedback comes
        // last.
        super.sendOpenCloseCommand(desiredState, checkedDevicesList);
        speakOpenClose(desiredState, getString(R.string.reader_unlock_command_sent),
                getString(R.string.reader_lock_command_sent));
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // Compares canonical class names, so notifications from any other request leave this
        // screen alone.
        return ReadersListRequest.class.getCanonicalName().equals(requestClass)
                || OpenCloseReaderRequest.class.getCanonicalName().equals(requestClass)
                || BuzzOpenReaderRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public Set<Integer> getPollingIds() {
        // Reader ids come from the application's shared polling manager.
        return getAlarmApplication().getUberPollingManager().getPollingReaderIds();
    }

    @Override
    public int getTitleResource() {
        return R.string.menu_access_control;
    }
}
