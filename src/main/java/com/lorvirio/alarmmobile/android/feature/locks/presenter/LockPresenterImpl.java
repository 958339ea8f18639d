/*
 * Backs the dialog that commands a single lock. It requires the lock permission and builds a
 * LockClientImpl that reports back to this presenter. It turns a button position into a lock-state
 * update for the selected customer and mDeviceId, then dismisses the dialog. It finds the item to
 * show by scanning the cached locks list for the entry whose id equals mDeviceId, then wraps that
 * entry in a presentable built with the current write permission.
 */
package com.lorvirio.alarmmobile.android.feature.locks.presenter;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.LockPresentable;
import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.lorvirio.alarmmobile.android.feature.locks.client.LockClient;
import com.lorvirio.alarmmobile.android.feature.locks.client.LockClientImpl;
import com.lorvirio.alarmmobile.android.feature.locks.ui.view.CommandLockView;
import com.lorvirio.alarmmobile.android.presenter.CommandDevicePresenterImpl;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.factory.PresentableFactoryUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.GetLocksListResponse;

public class LockPresenterImpl extends CommandDevicePresenterImpl<CommandLockView, LockClient>
        implements LockPresenter {

    /**
     * Constructor.
     *
     * @param alarmApplication the application
     */
    public LockPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    @Override
    protected PermissionEnum getRequiredPermission() {
        return PermissionEnum.ZWAVE_LOCKS;
    }

    @Override
    public void onCommandButtonPress(int position) {
        // With no client, nothing can be sent, and returning here also skips dismissDialog, so the
        // dialog stays open.
        if (this.getClient() == null) {
            return;
        }

        // Positions: 0 unlock, 1 unlatch, 2 lock
        switch (position) {
            // Position 2 sends state 2, while positions 1 and 0 both send state 3, so unlatch and
            // unlock issue the same update.
            case 2:
                getClient().updateLockUnlockState(2,
                        mAlarmApplication.getSelectedCustomerId(), mDeviceId);
                break;
            case 1:
            case 0:
                getClient().updateLockUnlockState(3,
                        mAlarmApplication.getSelectedCustomerId(), mDeviceId);
                break;
            // An unknown position sends nothing, but the dialog is still dismissed below.
            default:
                // noop
        }
        getView().dismissDialog();
    }

    @Override
    protected LockClientImpl createClient() {
        // The presenter passes itself as the client's third argument, tying the client's callbacks
        // to this instance.
        return new LockClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    protected LockPresentable getDialogItem() {
        GetLocksListResponse locksResponse =
                mAlarmApplication.getCachedResponse(GetLocksListResponse.class);

        // No cached locks response means there is nothing to show, so callers must handle a null
        // item.
        if (locksResponse == null) {
            AlarmLogger.e("getDialogItem returned null either from a null response, or empty list " +
                    "of devices in the response.");
            return null;
        }

        if (locksResponse.getLocksList().size() <= 0) {
            AlarmLogger.e("getDialogItem returned null either from a null response, or empty list " +
                    "of devices in the response.");
            return null;
        }

        // The first lock with a matching id wins, so a duplicate id later in the list is never
        // used.
        for (LockItem lock : locksResponse.getLocksList()) {
            if (mDeviceId == lock.getId()) {
                return PresentableFactoryUtils.getLockPresentableFactory(mAlarmApplication,
                                hasWritePermission())
                        .newPresentable(lock);
            }
        }

        // This is reached when the list is non-empty but no id matches; it logs the same text as
        // the two earlier cases, so the log alone cannot tell them apart.
        AlarmLogger.e("getDialogItem returned null either from a null response, or empty list " +
                "of devices in the response.");
        return null;
    }


}
