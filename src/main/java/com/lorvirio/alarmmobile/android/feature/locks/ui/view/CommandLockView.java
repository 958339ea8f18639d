package com.lorvirio.alarmmobile.android.feature.locks.ui.view;

import com.lorvirio.alarmmobile.android.feature.locks.presenter.LockPresenter;
import com.lorvirio.alarmmobile.android.view.CommandDeviceView;

/**
 * A lock with unlock, unlatch and lock buttons.
 */
public interface CommandLockView extends CommandDeviceView<LockPresenter> {
}
