/*
 * Shows one row per partition, garage door, lock and thermostat, built from the cached list
 * replies of those kinds; a kind appears only while its reply is cached and the selected customer
 * may read it. onStart draws from the cache at once and refreshes when the cached security system
 * reply is due. doRefresh queues one list request per permitted kind. Relevant replies and started
 * polls rebuild every row through updateDeviceList, while a finished or timed-out poll asks again
 * only for the list of the kind polled. Tapping a row opens that device's dialog.
 */
package com.lorvirio.alarmmobile.android.feature.homeview.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PresentableParams;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.DevicePresentable;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.GaragePresentable;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.LockPresentable;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.PartitionPresentable;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.ThermostatPresentable;
import com.lorvirio.alarmmobile.android.feature.garage.permission.GarageDoorsPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.garage.ui.fragment.GarageDialogFragment;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.request.GarageDoorsListRequest;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.request.OpenCloseGarageDoorsRequest;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.GetGarageDoorsListResponse;
import com.lorvirio.alarmmobile.android.feature.locks.permission.LocksPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.locks.ui.fragment.LockDialogFragment;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.request.LockUnlockLocksRequest;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.request.LocksListRequest;
import com.lorvirio.alarmmobile.android.feature.security.permission.ArmingPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.security.ui.fragment.ArmingDialogFragment;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SecuritySystemListRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SendArmingCommandForPartitionsRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse;
import com.lorvirio.alarmmobile.android.feature.thermostat.ui.fragment.ThermostatDialogFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.ThermostatsPermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ItemResourceUtils;
import com.lorvirio.alarmmobile.android.util.factory.PresentableFactoryUtils;
import com.lorvirio.alarmmobile.android.webservice.request.DashboardRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;
import com.lorvirio.alarmmobile.android.webservice.request.ThermostatsListRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetLocksListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetThermostatsListResponse;

import java.util.HashSet;
import java.util.Set;

/**
 * The home view: one row per device of the home, with its state. Tapping a row opens the device's
 * dialog.
 */
public class HomeViewFragment extends AlarmFragment
{
    /**
     * Passed to every dialog opened from a row, so all four kinds of device share one request
     * code.
     */
    private static final int DEVICE_DIALOG_REQUEST_CODE = 1;

    /**
     * The row container, the refresh layout and the empty-list text are set in onCreateView and
     * stay null until then.
     */
    private SwipeRefreshLayout mRefreshLayout;

    private LinearLayout mDeviceList;

    private TextView mNoDevicesText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.home_view_fragment, container, false);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.home_view_refresh_layout);
        mDeviceList = (LinearLayout) view.findViewById(R.id.home_view_device_list);
        mNoDevicesText = (TextView) view.findViewById(R.id.home_view_no_devices_text);
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Cached replies are drawn before any request is sent, so rows show at once and are
        // redrawn when fresh replies arrive.
        updateDeviceList();
        // Only the security system reply's age decides the refresh, although doRefresh then queues
        // every permitted kind.
        if (shouldRefreshCachedResponse(GetSecuritySystemListResponse.class))
        {
            doRefresh();
        }
    }

    /**
     * Each kind of device is loaded with its own list request, which its dialog follows too.
     */
    @Override
    public void doRefresh()
    {
        // The security system list is asked for without a permission check, unlike the other
        // kinds; updateDeviceList still hides partitions unless the arming checker passes.
        queueBaseModelRequest(new SecuritySystemListRequest(getSelectedCustomerId()));
        if (new GarageDoorsPermissionsChecker().hasSufficientPermissions(getSelectedPermissionsManager()))
        {
            queueBaseModelRequest(new GarageDoorsListRequest(getSelectedCustomerId()));
        }
        if (new LocksPermissionsChecker().hasSufficientPermissions(getSelectedPermissionsManager()))
        {
            queueBaseModelRequest(new LocksListRequest(getSelectedCustomerId()));
        }
        if (new ThermostatsPermissionsChecker().hasSufficientPermissions(getSelectedPermissionsManager()))
        {
            // Same arguments as in refreshPolledList, so both paths ask for the same thermostat
            // list.
            queueBaseModelRequest(new ThermostatsListRequest(getSelectedCustomerId(), false, false));
        }
    }

    /**
     * A finished poll changed devices of one kind: only their list (the polling's request class)
     * is asked for again.
     */
    @Override
    public <T extends BaseResponse> void uberPollingSucceeded(T response, Bundle extras)
    {
        // The extras name the request class of the list that was polled.
        refreshPolledList(extras);
    }

    @Override
    public <T extends BaseResponse> void uberPollingTimedOut(T response, Bundle extras)
    {
        // A timed-out poll is handled exactly like a finished one: its list is asked for again.
        refreshPolledList(extras);
    }

    private void refreshPolledList(Bundle extras)
    {
        // With no extras or no class, requestClass stays null and no branch matches, so nothing is
        // queued. With GarageDoorsListRequest's canonical name only that list is queued again.
        // Unlike doRefresh, no permission is checked here.
        String requestClass = extras == null ? null : extras.getString(UberPollingManager.EXTRA_REQUEST_CLASS);
        if (SecuritySystemListRequest.class.getCanonicalName().equals(requestClass))
        {
            queueBaseModelRequest(new SecuritySystemListRequest(getSelectedCustomerId()));
        }
        else if (GarageDoorsListRequest.class.getCanonicalName().equals(requestClass))
        {
            queueBaseModelRequest(new GarageDoorsListRequest(getSelectedCustomerId()));
        }
        else if (LocksListRequest.class.getCanonicalName().equals(requestClass))
        {
            queueBaseModelRequest(new LocksListRequest(getSelectedCustomerId()));
        }
        else if (ThermostatsListRequest.class.getCanonicalName().equals(requestClass))
        {
            queueBaseModelRequest(new ThermostatsListRequest(getSelectedCustomerId(), false, false));
        }
    }

    @Override
    public SwipeRefreshLayout getRefreshableView()
    {
        return mRefreshLayout;
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        // Command requests are listed next to the list requests and DashboardRequest, so their
        // replies rebuild the rows as well; any other request class is ignored.
        return DashboardRequest.class.getCanonicalName().equals(requestClass)
                || SecuritySystemListRequest.class.getCanonicalName().equals(requestClass)
                || SendArmingCommandForPartitionsRequest.class.getCanonicalName().equals(requestClass)
                || GarageDoorsListRequest.class.getCanonicalName().equals(requestClass)
                || OpenCloseGarageDoorsRequest.class.getCanonicalName().equals(requestClass)
                || LocksListRequest.class.getCanonicalName().equals(requestClass)
                || LockUnlockLocksRequest.class.getCanonicalName().equals(requestClass)
                || ThermostatsListRequest.class.getCanonicalName().equals(requestClass)
                || SetThermostatModeRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extras)
    {
        // The whole list is rebuilt from the cache whatever the reply was; the response and extras
        // themselves are not read.
        updateDeviceList();
    }

    @Override
    public void doHandlePollingStarted(Bundle extras)
    {
        // Rows are redrawn as soon as a poll starts, without waiting for its reply.
        updateDeviceList();
    }

    @Override
    public Set<Integer> getPollingIds()
    {
        // The ids are copied into a new set, so addAll never changes the polling manager's own
        // sets. Ids of all four kinds share one set: an id used by both a partition and a lock
        // counts once.
        Set<Integer> pollingIds = new HashSet<>(getUberPollingManager().getPollingPartitionIds());
        pollingIds.addAll(getUberPollingManager().getPollingGarageDoorIds());
        pollingIds.addAll(getUberPollingManager().getPollingLockIds());
        pollingIds.addAll(getUberPollingManager().getPollingThermostatIds());
        return pollingIds;
    }

    private void updateDeviceList()
    {
        // A reply or poll can arrive before onCreateView has made the views; there is then nothing
        // to draw.
        if (mDeviceList == null)
        {
            return;
        }
        // Every call starts from an empty container, so repeated updates never leave a row or
        // divider twice.
        mDeviceList.removeAllViews();

        // A missing cached reply, as before the first request returns, simply leaves that kind
        // out.
        GetSecuritySystemListResponse securitySystem = getCachedResponse(GetSecuritySystemListResponse.class);
        if (securitySystem != null && new ArmingPermissionsChecker().hasSufficientPermissions(getSelectedPermissionsManager()))
        {
            // Remote arming write permission decides canArm, which goes to both the list creator
            // and the presentable parameters; the creator also gets the number of partitions.
            boolean canArm = hasWritePermission(PermissionEnum.REMOTE_ARMING);
            PresentableParams params = new PresentableParams(canArm, ItemResourceUtils.getArmingResources(getContext()));
            for (PartitionPresentable partition : PresentableFactoryUtils.getPartitionPresentableListCreator(getAlarmApplication(), canArm,
                    securitySystem.getArmingStateItems().size()).createPresentableList(securitySystem.getArmingStateItems(), params))
            {
                // Each row's listener captures a copy of the device id, which Java requires to be
                // final in an anonymous class.
                final int partitionId = partition.getId();
                addDeviceRow(partition, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Each tap makes a new dialog for that one device, with the shared request
                        // code.
                        showFragmentDialog(ArmingDialogFragment.newInstance(partitionId, DEVICE_DIALOG_REQUEST_CODE));
                    }
                });
            }
        }

        GetGarageDoorsListResponse garageDoors = getCachedResponse(GetGarageDoorsListResponse.class);
        if (garageDoors != null && new GarageDoorsPermissionsChecker().hasSufficientPermissions(getSelectedPermissionsManager()))
        {
            // Garage door write permission is passed to the creator.
            for (GaragePresentable garageDoor : PresentableFactoryUtils.getGaragePresentableListCreator(getAlarmApplication(),
                    hasWritePermission(PermissionEnum.GARAGE_DOORS)).createPresentableList(garageDoors.getGarageDoorsList()))
            {
                final int garageDoorId = garageDoor.getId();
                addDeviceRow(garageDoor, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        showFragmentDialog(GarageDialogFragment.newInstance(garageDoorId, DEVICE_DIALOG_REQUEST_CODE));
                    }
                });
            }
        }

        GetLocksListResponse locks = getCachedResponse(GetLocksListResponse.class);
        if (locks != null && new LocksPermissionsChecker().hasSufficientPermissions(getSelectedPermissionsManager()))
        {
            // Z-Wave lock write permission is passed to the creator.
            for (LockPresentable lock : PresentableFactoryUtils.getLockPresentableListCreator(getAlarmApplication(),
                    hasWritePermission(PermissionEnum.ZWAVE_LOCKS)).createPresentableList(locks.getLocksList()))
            {
                final int lockId = lock.getId();
                addDeviceRow(lock, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        showFragmentDialog(LockDialogFragment.newInstance(lockId, DEVICE_DIALOG_REQUEST_CODE));
                    }
                });
            }
        }

        GetThermostatsListResponse thermostats = getCachedResponse(GetThermostatsListResponse.class);
        if (thermostats != null && new ThermostatsPermissionsChecker().hasSufficientPermissions(getSelectedPermissionsManager()))
        {
            // Z-Wave thermostat write permission is passed to the creator.
            for (ThermostatPresentable thermostat : PresentableFactoryUtils.getThermostatPresentableListCreator(getAlarmApplication(),
                    hasWritePermission(PermissionEnum.ZWAVE_THERMOSTATS)).createPresentableList(thermostats.getThermostatsList()))
            {
                final int thermostatId = thermostat.getId();
                addDeviceRow(thermostat, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Unlike the other dialogs, the thermostat dialog also receives this
                        // fragment's listener tag.
                        showFragmentDialog(ThermostatDialogFragment.newInstance(thermostatId, getListenerTag(), DEVICE_DIALOG_REQUEST_CODE));
                    }
                });
            }
        }

        // The child count includes dividers, but it is zero only when no row was added, because
        // every divider follows a row.
        mNoDevicesText.setVisibility(mDeviceList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void addDeviceRow(DevicePresentable device, View.OnClickListener openDialog)
    {
        // Inflated against the container to get its layout parameters but not attached; addView
        // attaches it below.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.home_view_device_row, mDeviceList, false);
        ImageView glyph = (ImageView) row.findViewById(R.id.home_view_device_glyph);
        glyph.setImageResource(device.getIconHd());
        // The glyph takes the device's status colour, so a state change shows on the icon as well
        // as in the text.
        setGlyphTintColor(glyph, device.getDeviceStatusColor());
        ((TextView) row.findViewById(R.id.home_view_device_name)).setText(device.getDeviceDescription());
        TextView status = (TextView) row.findViewById(R.id.home_view_device_status);
        status.setText(device.getDeviceStatusDescription());
        // 0 is no colour of the device's own (BaseDevicePresentable): the row's default stays.
        if (device.getDeviceStatusDescriptionColor() != 0)
        {
            status.setTextColor(device.getDeviceStatusDescriptionColor());
        }
        // The click handler is the one each kind built in updateDeviceList, so the row itself does
        // not know which dialog it opens.
        row.setOnClickListener(openDialog);
        mDeviceList.addView(row);
        // A divider follows every row, the last one included.
        mDeviceList.addView(createDivider());
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        // The screen as a whole needs no permission; each kind of device is checked with its own
        // checker in doRefresh and updateDeviceList.
        return new NoPermissionsChecker();
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    @Override
    public int getTitleResource()
    {
        // The title is the home view's menu label.
        return R.string.menu_home_view;
    }
}
