/*
 * Lock screen built on the generic open/close device fragment. It builds its list from the cached
 * GetLocksListResponse and sends commands with LockUnlockLocksRequest and its listener. A button
 * press opens a confirmation dialog whose bundle carries the target state under "DESIRED_STATE",
 * using request code 8347, the same value getDialogRequestCode returns. sendOpenCloseCommand logs
 * analytics, delegates to the base class, then speaks a result message. Button state follows the
 * selection through updateCommandButtons, which passes the selected state and ids to
 * LockButtonsAdapter.enableDisableButtons.
 */
package com.lorvirio.alarmmobile.android.feature.locks.ui.fragment;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.LockPresentable;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.LockShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.locks.adapters.LockButtonsAdapter;
import com.lorvirio.alarmmobile.android.feature.locks.permission.LocksPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.listener.LockUnlockLocksRequestListener;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.request.LockUnlockLocksRequest;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.request.LocksListRequest;
import com.lorvirio.alarmmobile.android.feature.openclose.ui.fragment.OpenCloseDeviceFragmentV2;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.DialogFactory;
import com.lorvirio.alarmmobile.android.util.factory.PresentableFactoryUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetLocksListResponse;

import java.util.ArrayList;
import java.util.Set;

public class LocksFragmentV2
        extends OpenCloseDeviceFragmentV2
                <LockPresentable, LockButtonsAdapter, LockShortcutDetails> {
    public static LocksFragmentV2 newInstance(Bundle arguments) {
        LocksFragmentV2 frag = new LocksFragmentV2();

        // The caller's bundle is used as given; nothing is added to it.
        frag.setArguments(arguments);

        return frag;
    }

    @Override
    protected int getDialogRequestCode() {
            // This must match the request code given to every confirmation dialog in
            // onCommandControlInteraction.
            return 8347;
    }

    @Override
    protected LockButtonsAdapter getButtonAdapter() {
        // The fragment is the click listener, so presses come back here, and shouldEnableButtons()
        // stands in as the adapter's write-permission flag.
        return new LockButtonsAdapter(getContext(), mCommandButtonsWidget, this, shouldEnableButtons());
    }

    @Override
    protected PermissionEnum getWritePermissionEnum() {
        return PermissionEnum.ZWAVE_LOCKS;
    }

    @Override
    protected int getNoDeviceString() {
        return R.string.no_locks_found_message;
    }

    @Override
    protected BaseTokenRequest getOpenCloseDeviceListRequest(int customerId) {
        return new LocksListRequest(customerId);
    }

    @Override
    protected BaseTokenRequest getSendOpenCloseDevicesRequest(int customerId,
                                                              ArrayList<Integer> devices,
                                                              int desiredState) {
        // Lock commands from this screen always set actionsAsUser to true.
        boolean actionsAsUser = true;

        return new LockUnlockLocksRequest(getSelectedCustomerId(), devices, desiredState, actionsAsUser);
    }

    @Override
    protected BaseModelRequestListener getSendOpenCloseDevicesRequestListener(
                BaseTokenRequest openCloseDeviceListRequest,
                ArrayList<Integer> devices,
                int desiredState) {
        // "Feature Screen" is the same source label that sendOpenCloseCommand sends to analytics.
        return new LockUnlockLocksRequestListener(
                openCloseDeviceListRequest, getAlarmApplication(), devices, desiredState, "Feature Screen");
    }

    @Override
    protected <T extends BaseResponse> boolean instanceOfResponseType(T response) {
        // Only a locks list response counts as this screen's type.
        return response instanceof GetLocksListResponse;
    }

    @Override
    protected ArrayList<LockPresentable> getCachedDevicePresentables() {
        GetLocksListResponse locksListResponse = getCachedResponse(GetLocksListResponse.class);

        // With no cached response this returns null rather than an empty list.
        ArrayList<LockPresentable> lockPresentables = null;
        if (locksListResponse != null) {
            lockPresentables = PresentableFactoryUtils
                    .getLockPresentableListCreator(getAlarmApplication(), hasWritePermission())
                    .createPresentableList(locksListResponse.getLocksList());

            // The check runs only when a cached response exists and a list was built.
            checkForNoRemoteDevices(lockPresentables);
        }

        return lockPresentables;
    }

    /**
     * This gets called when the user presses a button.
     * Asks for confirmation of the command that matches the button position
     * (0 unlock, 1 unlatch, 2 lock).
     *
     * @param buttonCommandButton the pressed button
     */
    @Override
    public void onCommandControlInteraction(CommandButton buttonCommandButton) {

        Bundle args = new Bundle();
        ArrayList<Integer> checkedDevicesList = mBasicSingleMultiView.getSelectedDevicesIds();

        // Without at least one selected lock no dialog opens, and a generic message asks the user
        // to select one.
        if (checkedDevicesList.size() > 0) {
            int buttonPosition = buttonCommandButton.getControlPosition();

            // Positions 0 and 1 both store state 3 and differ only in message text, position 2
            // stores state 2, and any other position does nothing.
            switch (buttonPosition) {
                case 2:
                    args.putInt("DESIRED_STATE", 2);
                    showFragmentDialog(DialogFactory.buildCommandConfirmationDialog(this,
                            getString(R.string.locks_dialog_confirmation_message_lock),
                            args,
                            8347,
                            R.string.locks_dialog_confirmation_button_positive,
                            R.string.locks_dialog_confirmation_button_negative));
                    break;
                case 0:
                    args.putInt("DESIRED_STATE", 3);
                    showFragmentDialog(DialogFactory.buildCommandConfirmationDialog(this,
                            getString(R.string.locks_dialog_confirmation_message_unlock),
                            args,
                            8347,
                            R.string.locks_dialog_confirmation_button_positive,
                            R.string.locks_dialog_confirmation_button_negative));
                    break;
                case 1 :
                    args.putInt("DESIRED_STATE", 3);
                    showFragmentDialog(DialogFactory.buildCommandConfirmationDialog(this,
                            getString(R.string.locks_dialog_confirmation_message_unlatch),
                            args,
                            8347,
                            R.string.locks_dialog_confirmation_button_positive,
                            R.string.locks_dialog_confirmation_button_negative));
                    break;
            }
        }
        else {
            // No command is prepared on this path.
            showGenericFragmentDialog(R.string.locks_you_must_select_one_lock);
        }
    }

    @Override
    protected void sendOpenCloseCommand(int state, ArrayList<Integer> deviceList) {
        // State 2 is logged as "Lock" and every other state as "Unlock", so an unlatch is logged
        // as "Unlock".
        ADCAnalyticsUtilsActions.feature("Locks", "Feature Screen", state == 2 ? "Lock" : "Unlock");

        // The analytics event is recorded before the base class sends the command.
        super.sendOpenCloseCommand(state, deviceList);

        // The unlock message is passed first and the lock message second, and speakOpenClose
        // chooses between them from state.
        speakOpenClose(state, getString(R.string.locks_unlock_command_sent),
                getString(R.string.locks_lock_command_sent));
    }

    @Override
    public boolean isUpdateRelevant(String classCanonicalName) {
        // Updates from either the list request or the lock/unlock request are relevant, matched by
        // canonical class name; a null name yields false.
        return LocksListRequest.class.getCanonicalName().equals(classCanonicalName) || LockUnlockLocksRequest.class.getCanonicalName().equals(classCanonicalName);
    }

    @Override
    public Set<Integer> getPollingIds() {
        return getAlarmApplication().getUberPollingManager().getPollingLockIds();
    }

    @Override
    public int getTitleResource() {
        return R.string.menu_locks;
    }

    @Override
    protected void updateCommandButtons() {
        // The cast holds because getButtonAdapter always builds a LockButtonsAdapter.
        LockButtonsAdapter buttonsWidgetAdapter = (LockButtonsAdapter) mCommandButtonsWidgetAdapter;

        // For example, with selected state 1000000 and exactly one selected id, the adapter shows
        // unlatch in place of unlock.
        buttonsWidgetAdapter.enableDisableButtons(
                mBasicSingleMultiView.getSelectedDeviceState(),
                this.shouldHideDisabledButtons(),
                mBasicSingleMultiView.getSelectedDevicesIds());
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new LocksPermissionsChecker();
    }

    @Override
    protected boolean shouldHideDisabledButtons() {
        // Disabled buttons are hidden when there are no remote devices, or whenever the base class
        // would hide them.
        return mHasNoRemoteDevices || super.shouldHideDisabledButtons();
    }
}
