/*
 * Dialog for a single garage door with open and close buttons, built on
 * CommandDeviceDialogFragment with a GaragePresenterImpl as its presenter. newInstance stores the
 * device id and request code in the fragment arguments through buildBasicHomeViewDialogArguments.
 * The buttons come from a GarageButtonsAdapter whose presses go to the inherited
 * mCommandButtonActionHandler.
 */
package com.lorvirio.alarmmobile.android.feature.garage.ui.fragment;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.adapter.ButtonsAdapter;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.garage.adapters.GarageButtonsAdapter;
import com.lorvirio.alarmmobile.android.feature.garage.client.GarageClient;
import com.lorvirio.alarmmobile.android.feature.garage.presenter.GaragePresenter;
import com.lorvirio.alarmmobile.android.feature.garage.presenter.GaragePresenterImpl;
import com.lorvirio.alarmmobile.android.feature.garage.ui.view.CommandGarageView;
import com.lorvirio.alarmmobile.android.fragment.dialog.CommandDeviceDialogFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;

/**
 * This fragment is used to display dialog with a garage icon and open/close buttons.
 */

public class GarageDialogFragment extends CommandDeviceDialogFragment<GarageClient, CommandGarageView, GaragePresenter, ButtonsAdapter> implements CommandGarageView {

    /**
     * Build an instance of the fragment
     *
     * @param deviceId dialog device
     * @param requestCode request code of the dialog
     * @return the new fragment
     */
    public static GarageDialogFragment newInstance(int deviceId, int requestCode) {
        // Create through newInstance, not the constructor, so the arguments are always set.
        GarageDialogFragment garageDialogFragment = new GarageDialogFragment();

        Bundle bundle = buildBasicHomeViewDialogArguments(deviceId, requestCode);

        garageDialogFragment.setArguments(bundle);
        return garageDialogFragment;
    }

    @Override
    public GaragePresenterImpl createPresenter() {
        // Each call makes a new presenter bound to the application.
        return new GaragePresenterImpl(getAlarmApplication());
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.home_view_dialog_garage;
    }

    @Override
    public ButtonsAdapter getButtonsAdapter() {
        // Garage-door write permission is read from the selected permissions manager each time the
        // adapter is built and passed in as its final flag.
        return new GarageButtonsAdapter(getActivity(),
                new CommandButtonsView(getContext()),
                mCommandButtonActionHandler,
                getAlarmApplication()
                        .getCustomerPermissionsPreferencesAdapter()
                        .getSelectedPermissionsManager()
                        .hasWritePermissions(PermissionEnum.GARAGE_DOORS));
    }
}
