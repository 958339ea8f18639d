package com.lorvirio.alarmmobile.android.feature.locks.presenter;

import com.lorvirio.alarmmobile.android.feature.locks.client.LockClient;
import com.lorvirio.alarmmobile.android.feature.locks.ui.view.CommandLockView;
import com.lorvirio.alarmmobile.android.presenter.CommandDevicePresenter;

/**
 * Presenter of a lock's home view dialog.
 */
public interface LockPresenter extends CommandDevicePresenter<CommandLockView, LockClient> {
}
