/*
 * Dialog fragment for commanding one lock, joining the generic command-device dialog with
 * LockPresenterImpl and LockButtonsAdapter. newInstance puts the device id and request code into
 * the arguments bundle through the shared helper, and the overrides below supply the presenter and
 * the button adapter.
 */
package com.lorvirio.alarmmobile.android.feature.locks.ui.fragment;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.adapter.ButtonsAdapter;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.locks.adapters.LockButtonsAdapter;
import com.lorvirio.alarmmobile.android.feature.locks.client.LockClient;
import com.lorvirio.alarmmobile.android.feature.locks.presenter.LockPresenter;
import com.lorvirio.alarmmobile.android.feature.locks.presenter.LockPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.locks.ui.view.CommandLockView;
import com.lorvirio.alarmmobile.android.fragment.dialog.CommandDeviceDialogFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;

public class LockDialogFragment extends
        CommandDeviceDialogFragment<LockClient, CommandLockView,
                LockPresenter, ButtonsAdapter> implements CommandLockView {

    @Override
    protected int getTitleStringResId() {
        return R.string.home_view_dialog_locks;
    }

    public static LockDialogFragment newInstance(int deviceId, int requestCode) {

        // The instance is built here and configured only through its arguments bundle.
        final LockDialogFragment f = new LockDialogFragment();

        // Supply input as an argument.
        Bundle args = buildBasicHomeViewDialogArguments(deviceId, requestCode);

        f.setArguments(args);

        return f;
    }

    @Override
    public LockPresenterImpl createPresenter() {
        return new LockPresenterImpl(getAlarmApplication());
    }

    @Override
    public ButtonsAdapter getButtonsAdapter() {
        // Each call builds a new adapter around a fresh CommandButtonsView. The write flag comes
        // from the selected permissions manager for lock permission, and enableDisableButtons uses
        // it to enable any button at all.
        return new LockButtonsAdapter(getActivity(), new CommandButtonsView(getContext()), mCommandButtonActionHandler, getAlarmApplication().getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager().hasWritePermissions(PermissionEnum.ZWAVE_LOCKS));
    }
}
