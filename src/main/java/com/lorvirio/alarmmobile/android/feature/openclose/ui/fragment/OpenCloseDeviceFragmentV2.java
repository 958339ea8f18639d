/*
 * Base fragment that lists open/close devices with checkboxes and a row of command buttons,
 * leaving device type, requests, permissions and button adapter to subclasses. onStart first shows
 * cached presentables, restoring saved checks and running any launcher shortcut, then refreshes
 * unless polling is active. When a cacheable response of the subclass's type arrives,
 * doHandleUpdate rebuilds the view from the cache and runs the shortcut again. Button enabled
 * state is recomputed from the view's selected-device state whenever the list changes or a box is
 * checked. Commands are sent either from a confirmation dialog result or from a shortcut, always
 * for the devices checked in the view, which are then unchecked.
 */
package com.lorvirio.alarmmobile.android.feature.openclose.ui.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.adapter.ButtonsAdapter;
import com.lorvirio.alarmmobile.android.adapter.CheckBoxItemRecyclerViewAdapter;
import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.OpenCloseDevicePresentable;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.OpenCloseDeviceShortcutDetails;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.util.CollectionUtils;
import com.lorvirio.alarmmobile.android.util.ListUtils;
import com.lorvirio.alarmmobile.android.view.AlarmSwipeRefreshLayout;
import com.lorvirio.alarmmobile.android.view.BasicSingleMultiView;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;

/**
 * P is the device row model, B the button adapter and D the shortcut payload read from the
 * arguments under "SHORTCUT_DETAILS".
 */
public abstract class OpenCloseDeviceFragmentV2<P extends OpenCloseDevicePresentable, B extends ButtonsAdapter, D extends OpenCloseDeviceShortcutDetails>
        extends AlarmFragment
        implements CheckBoxItemRecyclerViewAdapter.BasicSingleMultiViewClickListener, CommandControlActionListener<CommandButton>
{
    private TextView                     mNoDevicesText;
    /**
     * Set by checkForNoRemoteDevices; when true, shouldEnableButtons returns false whatever the
     * permission.
     */
    protected boolean                    mHasNoRemoteDevices = false;
    protected BasicSingleMultiView<P>    mBasicSingleMultiView;
    /**
     * Checked ids carried across recreation; they are applied to presentables only on the cached
     * display in onStart.
     */
    protected ArrayList<Integer>         mSelectedDevicesIds;
    protected CommandButtonsView         mCommandButtonsWidget;
    protected B                          mCommandButtonsWidgetAdapter;
    private AlarmSwipeRefreshLayout      mSwipeRefreshLayout;
    private ConstraintLayout             mConstraintLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View theView = inflater.inflate(R.layout.open_close_device_fragment_v2, container, false);

        mNoDevicesText = (TextView) theView.findViewById(R.id.no_device_found_text);
        mNoDevicesText.setText(getNoDeviceString());
        mSwipeRefreshLayout = (AlarmSwipeRefreshLayout) theView.findViewById(R.id.main_refresh_view);
        mConstraintLayout = (ConstraintLayout) theView.findViewById(R.id.open_close_contraint_layout);
        mBasicSingleMultiView = (BasicSingleMultiView<P>) theView.findViewById(R.id.basic_single_multi_view);

        setBasicSingleMultiViewConstraints();

        mCommandButtonsWidget = (CommandButtonsView) theView.findViewById(R.id.command_buttons);
        mSelectedDevicesIds = new ArrayList<>();

        // If the key is absent, getSerializable returns null; updateViewFromPresentables checks
        // for null or empty before reading this list.
        if (savedInstanceState != null)
        {
            mSelectedDevicesIds = (ArrayList<Integer>) savedInstanceState.getSerializable("SELECTED_DEVICES");
        }

        return theView;
    }

    private void setBasicSingleMultiViewConstraints()
    {
        // Example: a phone in landscape gives false, a tablet in either orientation gives true.
        boolean showSuperButtons = getContext().getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT || getContext().getResources().getBoolean(R.bool.isTablet);

        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(mConstraintLayout);
        // The old bottom constraint is cleared first so only the constraint chosen below remains.
        constraints.clear(R.id.basic_single_multi_view, ConstraintSet.BOTTOM);

        if (showSuperButtons)
        {
            // The list fills the space between its top anchor and the top of the command buttons.
            constraints.constrainHeight(R.id.basic_single_multi_view, ConstraintSet.MATCH_CONSTRAINT_SPREAD);
            constraints.connect(R.id.basic_single_multi_view, ConstraintSet.BOTTOM, R.id.command_buttons, ConstraintSet.TOP, 0);
        }
        else
        {
            constraints.constrainDefaultHeight(R.id.basic_single_multi_view, 1);
        }

        constraints.applyTo(mConstraintLayout);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        ArrayList<P> cachedPresentables = getCachedDevicePresentables();
        if (!CollectionUtils.isNullOrEmpty(cachedPresentables))
        {
            // Passing true reapplies saved checks; the shortcut runs after the view is filled so
            // its device id can be validated against the shown devices.
            updateViewFromPresentables(cachedPresentables, true);

            performShortcutAction();
        }

        // A refresh only happens when not polling.
        if (!isPolling())
        {
            doRefresh();
        }
        else
        {
            //we are polling so we don't want the progress indicators
            mSwipeRefreshLayout.setRefreshing(false);
            hideLoadingBar();
        }
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data)
    {
        // Only this subclass's dialog request code with result code 1 sends a command; any other
        // result is ignored.
        if (requestCode == getDialogRequestCode() && resultCode == 1)
        {
            Bundle moreArgs = data.getBundleExtra("extra_args");
            int desiredState = moreArgs.getInt("DESIRED_STATE", 2);
            // The checked ids are read first, then the view is unchecked before the command goes
            // out.
            ArrayList<Integer> checkedDeviceList = mBasicSingleMultiView.getSelectedDevicesIds();
            mBasicSingleMultiView.uncheckAllDevices();
            sendOpenCloseCommand(desiredState, checkedDeviceList);
        }
    }

    @Override
    public void doRefresh()
    {
        int customerId = getSelectedCustomerId();
        // A customer id of -1 skips the request entirely.
        if (customerId != -1)
        {
            BaseTokenRequest request = getOpenCloseDeviceListRequest(customerId);
            request.setListener(new BaseModelRequestListener<>(request, getAlarmApplication()));
            getAlarmApplication().getRequestProcessor().queueRequest(request);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (mBasicSingleMultiView != null)
        {
            // A copy is saved so the stored list does not share the view's instance.
            ArrayList<Integer> selectedDevicesCheckboxesList = new ArrayList<>(mBasicSingleMultiView.getSelectedDevicesIds());
            outState.putSerializable("SELECTED_DEVICES", selectedDevicesCheckboxesList);
            // Keeps the field in step so a later onStart without recreation restores the same
            // checks.
            mSelectedDevicesIds = selectedDevicesCheckboxesList;
        }
    }

    protected void performShortcutAction()
    {
        Bundle moreArgs = getArguments();
        if (moreArgs != null)
        {
            D shortcutDetails = (D) moreArgs.getParcelable("SHORTCUT_DETAILS");
            // validateShortcutAction runs only for non-null details; when it fails it removes the
            // shortcut and shows a dialog itself.
            if (shortcutDetails != null && validateShortcutAction(shortcutDetails))
            {
                ArrayList<Integer> checkedDevicesList = mBasicSingleMultiView.getSelectedDevicesIds();
                mBasicSingleMultiView.uncheckAllDevices();
                sendOpenCloseCommand(shortcutDetails.getOpenCloseDeviceDesiredState(), checkedDevicesList);
            }
            // Clearing the arguments makes the shortcut run once: the later call from
            // doHandleUpdate or the next onStart finds no details.
            moreArgs.clear();
        }
    }

    /**
     * @return true if the shortcut action can be processed, false if it is invalid
     */
    protected boolean validateShortcutAction(D shortcutDetails)
    {
        //make sure that it is still allowed to trigger the action and the device id is still valid

        if (hasWritePermission(getWritePermissionEnum())
                && mBasicSingleMultiView.validateShortcutAction(shortcutDetails.getOpenCloseDeviceId()))
        {
            return true;
        }
        else
        {
            getAlarmActivity().removeInvalidShortcutAndShowDialog(shortcutDetails);
            return false;
        }
    }

    protected void checkForNoRemoteDevices(ArrayList<P> response)
    {
        // A null or empty list leaves the flag and the buttons unchanged.
        if (!CollectionUtils.isNullOrEmpty(response))
        {
            mHasNoRemoteDevices = true; // start as true and check against each device. If one can be remotely controlled, then set as false.

            // Example: three devices where only the second supports remote control leave the flag
            // false after the loop stops at the second.
            for (P presentable : response)
            {
                if (presentable.supportsRemoteControl())
                {
                    mHasNoRemoteDevices = false;
                    break;
                }
            }

            if (mCommandButtonsWidgetAdapter != null)
            {
                // The adapter receives the combined permission-and-remote result, not the raw
                // permission.
                mCommandButtonsWidgetAdapter.setWritePermission(shouldEnableButtons());
                updateCommandButtons();
            }
        }
    }

    @Override
    public void doHandlePollingStarted(Bundle data)
    {
        mBasicSingleMultiView.updateView(getCachedDevicePresentables(), this);
        updateCommandButtons();
    }

    protected void updateCommandButtons()
    {
        // Relies on the adapter created in updateViewFromPresentables; the selected devices' state
        // decides which buttons are enabled or hidden.
        mCommandButtonsWidgetAdapter.enableDisableButtons(mBasicSingleMultiView.getSelectedDeviceState(), shouldHideDisabledButtons());
    }

    protected boolean hasWritePermission()
    {
        return hasWritePermission(getWritePermissionEnum());
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle data)
    {
        if (instanceOfResponseType(response))
        {
            // The list is taken from getCachedDevicePresentables rather than from the response
            // itself; saved checks are not reapplied, so the presentables' own checked state is
            // shown.
            if (response.shouldCacheResponse())
            {
                ArrayList<P> cachedDevicePresentables = getCachedDevicePresentables();
                updateViewFromPresentables(cachedDevicePresentables, false);
                performShortcutAction();
            }
        }

        // Progress indicators are cleared for every response, including ones of other types.
        mSwipeRefreshLayout.setRefreshing(false);
        hideLoadingBar();
    }

    /**
     * Fills the list and buttons when presentables exist, otherwise swaps the list for the
     * no-devices text.
     */
    private void updateViewFromPresentables(ArrayList<P> presentables, boolean useSavedSelectedIds)
    {
        if (!ListUtils.isNullOrEmpty(presentables))
        {
            if (mCommandButtonsWidgetAdapter == null)
            {
                // The adapter is created once, on the first non-empty list.
                mCommandButtonsWidgetAdapter = getButtonAdapter();
            }

            if (useSavedSelectedIds && !ListUtils.isNullOrEmpty(mSelectedDevicesIds))
            {
                for (P presentable : presentables)
                {
                    // Example: saved ids [4, 7] with devices 4, 5 and 7 check 4 and 7 and uncheck
                    // 5.
                    presentable.setChecked(mSelectedDevicesIds.contains(presentable.getId()));
                }
            }

            //data received
            mBasicSingleMultiView.updateView(presentables, this);
            updateCommandButtons();
            mNoDevicesText.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            //no data
            mNoDevicesText.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    @Override
    public boolean canRefresh()
    {
        return true;
    }

    @Override
    protected boolean usesLoadingBar()
    {
        return true;
    }

    @Override
    public SwipeRefreshLayout getRefreshableView()
    {
        return mSwipeRefreshLayout;
    }

    protected void sendOpenCloseCommand(int desiredState, ArrayList<Integer> checkedDevicesList)
    {
        // The subclass builds both request and listener from the same customer, device list and
        // desired state.
        BaseTokenRequest request = getSendOpenCloseDevicesRequest(getSelectedCustomerId(), checkedDevicesList, desiredState);
        request.setListener(getSendOpenCloseDevicesRequestListener(request, checkedDevicesList, desiredState));
        getAlarmApplication().getRequestProcessor().queueRequest(request);

        // The progress indicator is shown after the request is queued; doHandleUpdate hides it
        // when a response arrives.
        showProgressIndicator(false);
    }

    @Override
    public void onDeviceChecked()
    {
        updateCommandButtons();
    }


    protected boolean shouldEnableButtons()
    {
        // Example: write permission granted but no device supports remote control gives false.
        return hasWritePermission() && !mHasNoRemoteDevices;
    }

    protected boolean shouldHideDisabledButtons()
    {
        return mBasicSingleMultiView.shouldHideDisabledButtons();
    }

    protected abstract B getButtonAdapter();

    protected abstract ArrayList<P> getCachedDevicePresentables();

    /**
     * Decides which responses doHandleUpdate treats as device-list updates.
     */
    protected abstract <T extends BaseResponse> boolean instanceOfResponseType(T response);

    /**
     * Matched against the request code in onDialogFinished.
     */
    protected abstract int getDialogRequestCode();

    /**
     * String resource id shown when there are no devices.
     */
    protected abstract int getNoDeviceString();

    protected abstract PermissionEnum getWritePermissionEnum();

    protected abstract BaseTokenRequest getOpenCloseDeviceListRequest(int customerId);

    protected abstract BaseTokenRequest getSendOpenCloseDevicesRequest(int customerId, ArrayList<Integer> checkedDevicesList, int desiredState);

    /**
     * Listener attached to the command request built by getSendOpenCloseDevicesRequest.
     */
    protected abstract BaseModelRequestListener getSendOpenCloseDevicesRequestListener(BaseTokenRequest request, ArrayList<Integer> checkedDevicesList, int desiredState);
}
