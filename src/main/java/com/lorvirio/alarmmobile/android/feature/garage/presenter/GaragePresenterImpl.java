/*
 * Presenter behind the garage command dialog: it builds a GarageClientImpl wired to the
 * application's request processor, looks up the dialog's device in the cached garage-door list,
 * and turns button presses into single-door open or close commands. mDeviceId, mAlarmApplication,
 * getClient and getView come from CommandDevicePresenterImpl, so the device id must be set there
 * before getDialogItem or onCommandButtonPress runs. After a command is sent the view's dialog is
 * dismissed.
 */
package com.lorvirio.alarmmobile.android.feature.garage.presenter;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.GaragePresentable;
import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.feature.garage.client.GarageClient;
import com.lorvirio.alarmmobile.android.feature.garage.client.GarageClientImpl;
import com.lorvirio.alarmmobile.android.feature.garage.ui.view.CommandGarageView;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.GetGarageDoorsListResponse;
import com.lorvirio.alarmmobile.android.presenter.CommandDevicePresenterImpl;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.factory.PresentableFactoryUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

/**
 * Presenter implementation for the GarageView.
 */

public class GaragePresenterImpl extends CommandDevicePresenterImpl<CommandGarageView, GarageClient> implements GaragePresenter {


    public GaragePresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    @Override
    protected GarageClientImpl createClient() {
        // Passes this presenter as the last argument, so the client is tied to this presenter.
        return new GarageClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    protected GaragePresentable getDialogItem() {
        // Reads only the cache and issues no request, so the dialog shows whatever the last garage
        // list fetch stored.
        GetGarageDoorsListResponse cachedResponse = mAlarmApplication.getCachedResponse(GetGarageDoorsListResponse.class);

        // A null cache and an empty list both give null at once, without scanning.
        if (cachedResponse == null || cachedResponse.getGarageDoorsList().size() <= 0) {
            AlarmLogger.e("getDialogItem returned null either from a null response, or empty list of devices in the response.");
            return null;
        }

        // Linear search by id, where the first door whose id equals mDeviceId wins and its
        // presentable is built with write permission checked at call time. Example: mDeviceId 7
        // with doors [5, 7] returns the presentable for the second door.
        for (GarageDoorItem item : cachedResponse.getGarageDoorsList()) {
            if (mDeviceId == item.getId()) {
                return PresentableFactoryUtils.getGaragePresentableFactory(mAlarmApplication, hasWritePermission())
                        .newPresentable(item);
            }
        }

        // Reached when the list has doors but none matches mDeviceId.
        AlarmLogger.e("getDialogItem returned null either from a null response, or empty list of devices in the response.");
        return null;
    }

    @Override
    protected PermissionEnum getRequiredPermission() {
        return PermissionEnum.GARAGE_DOORS;
    }

    @Override
    public void onCommandButtonPress(int buttonPosition) {
        // With no client the press is ignored and the dialog stays open.
        if (getClient() != null) {
            // Position 0 sends command 3 and position 1 sends 2; any other position sends nothing
            // but still dismisses the dialog.
            switch (buttonPosition) {
                case 0: {
                    // 3: open
                    getClient().openCloseSingleGarageDoor(3,
                            mAlarmApplication.getSelectedCustomerId(),
                            mDeviceId, true);
                    break;
                }
                case 1: {
                    // 2: close
                    getClient().openCloseSingleGarageDoor(2,
                            mAlarmApplication.getSelectedCustomerId(),
                            mDeviceId, true);
                    break;
                }
            }
            getView().dismissDialog();
        }
    }
}
