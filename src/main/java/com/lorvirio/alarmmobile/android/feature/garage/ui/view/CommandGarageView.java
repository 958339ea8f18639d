package com.lorvirio.alarmmobile.android.feature.garage.ui.view;

import com.lorvirio.alarmmobile.android.feature.garage.presenter.GaragePresenter;
import com.lorvirio.alarmmobile.android.view.CommandDeviceView;

/**
 * A garage door with open and close buttons.
 */
public interface CommandGarageView extends CommandDeviceView<GaragePresenter> {
}
