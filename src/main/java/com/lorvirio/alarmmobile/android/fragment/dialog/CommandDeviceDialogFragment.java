package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.adapter.ButtonsAdapter;
import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.DevicePresentable;
import com.lorvirio.alarmmobile.android.feature.locks.adapters.LockButtonsAdapter;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.CommandDevicePresenter;
import com.lorvirio.alarmmobile.android.view.CommandDeviceView;
import com.lorvirio.alarmmobile.android.view.DevicePresentableStateAdapter;
import com.lorvirio.alarmmobile.android.view.SimpleDeviceView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Home view dialog of a device that is commanded with buttons (garage door, lock). It shows the
 * device in a SimpleDeviceView and the buttons of getButtonsAdapter() below it. A pressed button
 * goes to the presenter by its position; the presenter sends the command and closes the dialog
 * through dismissDialog().
 */
public abstract class CommandDeviceDialogFragment<C extends AlarmClient, V extends CommandDeviceView<P>, P extends CommandDevicePresenter<V, C>, A extends ButtonsAdapter>
        extends BaseDeviceDialogFragment<C, V, P, DevicePresentableStateAdapter> {

    /**
     * Handed to the buttons adapter, which gives it to each button.
     */
    protected CommandControlActionListener<CommandButton> mCommandButtonActionHandler = new CommandControlActionListener<CommandButton>() {
        @Override
        public void onCommandControlInteraction(CommandButton button) {
            getPresenter().onCommandButtonPress(button.getControlPosition());
        }
    };

    protected A mButtonsAdapter;

    /**
     * @return a new adapter with the device's command buttons, using mCommandButtonActionHandler
     */
    public abstract A getButtonsAdapter();

    @Override
    public View getCustomView(Bundle args) {
        View view = super.getCustomView(args);

        mButtonsAdapter = getButtonsAdapter();

        ViewGroup buttonsLayout = (ViewGroup) view.findViewById(R.id.home_view_device_buttons_layout);
        buttonsLayout.addView(mButtonsAdapter.getView());
        buttonsLayout.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * The device item is not known yet when the view is built; the presenter hands it over through
     * updateDevicePresentable.
     */
    @Override
    protected DevicePresentableStateAdapter getDeviceStateAdapter() {
        return new DevicePresentableStateAdapter<SimpleDeviceView, DevicePresentable<Integer>, Integer>(
                new SimpleDeviceView(getContext(), SimpleDeviceView.ViewStyle.DIALOG), null);
    }

    /**
     * Shows the device's current item. A null item (the device is not cached) leaves the view as
     * it is.
     */
    @SuppressWarnings("unchecked")
    public void updateDevicePresentable(DevicePresentable devicePresentable) {
        if (devicePresentable != null && mDeviceStateAdapter != null) {
            mDeviceStateAdapter.setItemAndUpdate(devicePresentable);
        }
    }

    /**
     * Enables the buttons that make sense in the given state.
     *
     * @param state              the device's (desired) state
     * @param hasWritePermission false disables every button
     * @param hideDisabled       true hides the disabled buttons
     */
    public void updateButtons(int state, boolean hasWritePermission, boolean hideDisabled) {
        if (mButtonsAdapter instanceof LockButtonsAdapter) {
            // A lock's buttons offer Unlatch only where the dialog's lock allows it.
            ((LockButtonsAdapter) mButtonsAdapter).enableDisableButtons(state, hideDisabled,
                    new ArrayList<>(Collections.singletonList(getArguments().getInt("EXTRA_DEVICE_ID"))));
        } else if (mButtonsAdapter != null) {
            mButtonsAdapter.enableDisableButtons(state, hasWritePermission, hideDisabled);
        }
    }

    /**
     * Closes the dialog without sending a result. The presenter calls this after sending a
     * command.
     */
    public void dismissDialog() {
        if (isAdded()) {
            dismiss();
        }
    }
}
