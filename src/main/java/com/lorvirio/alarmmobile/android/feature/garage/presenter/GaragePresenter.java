package com.lorvirio.alarmmobile.android.feature.garage.presenter;

import com.lorvirio.alarmmobile.android.feature.garage.client.GarageClient;
import com.lorvirio.alarmmobile.android.feature.garage.ui.view.CommandGarageView;
import com.lorvirio.alarmmobile.android.presenter.CommandDevicePresenter;

/**
 * Presenter of a garage door's home view dialog.
 */
public interface GaragePresenter extends CommandDevicePresenter<CommandGarageView, GarageClient> {
}
