/*
 * Device presenter that pushes the current device presentable and button state to a
 * CommandDeviceView. Write permission is checked against a permission that each subclass supplies.
 */
package com.lorvirio.alarmmobile.android.presenter;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.DevicePresentable;
import com.lorvirio.alarmmobile.android.view.CommandDeviceView;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

public abstract class CommandDevicePresenterImpl<V extends CommandDeviceView, C extends AlarmClient> extends BaseDevicePresenterImpl<V, C, DevicePresentable> implements CommandDevicePresenter<V, C>
{
    public CommandDevicePresenterImpl(AlarmApplication alarmApplication)
    {
        super(alarmApplication);
    }

    protected abstract PermissionEnum getRequiredPermission();

    @Override
    protected void updateUI()
    {
        // Nothing is pushed while no view is attached.
        if (getView() != null)
        {
            getView().updateDevicePresentable(getDialogItem());
            // Disabled buttons are hidden by default; a subclass can override
            // shouldHideDisabledButtons to keep them visible.
            getView().updateButtons(getDesiredState(), hasWritePermission(), shouldHideDisabledButtons());
        }
    }

    protected boolean shouldHideDisabledButtons()
    {
        return true;
    }

    protected int getDesiredState()
    {
        DevicePresentable<Integer> presentable = getDialogItem();

        // When there is no dialog item the desired state falls back to 0; otherwise it is the
        // presentable's device status.
        return presentable != null ? presentable.getDeviceStatus() : 0;
    }

    protected boolean hasWritePermission()
    {
        return hasWritePermission(getRequiredPermission());
    }
}
