package com.lorvirio.alarmmobile.android.feature.security.presenter;

import com.lorvirio.alarmmobile.android.feature.security.client.ArmingClient;
import com.lorvirio.alarmmobile.android.feature.security.ui.view.ArmingView;
import com.lorvirio.alarmmobile.android.presenter.CommandDevicePresenter;
import com.lorvirio.alarmmobile.android.view.CommandCheckBox;

/**
 * Presenter of a partition's arming dialog.
 */
public interface ArmingPresenter<V extends ArmingView> extends CommandDevicePresenter<V, ArmingClient> {

    /**
     * Called when the user checks or unchecks an arming option.
     */
    void onCommandCheckBoxChecked(CommandCheckBox checkBox);
}
