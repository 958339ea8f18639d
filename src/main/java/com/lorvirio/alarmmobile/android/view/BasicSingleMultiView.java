/*
 * Shows either a single-device view or a checkbox list of devices inside one placeholder frame,
 * choosing by the size of the list given to updateView. mSingleViewMode stays null until the first
 * non-empty update, then becomes true or false. Every query method checks it first and returns a
 * fixed default while it is null. Moving between sizes 1 and more than 1 rebuilds the child view
 * and its adapter; staying in the same mode only pushes the new list to the existing adapter, and
 * queries go to whichever adapter matches the current mode.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.adapter.CheckBoxItemRecyclerViewAdapter;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.DevicePresentable;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * View with Single & Multi selectable view
 */
public class BasicSingleMultiView<P extends DevicePresentable> extends LinearLayout {
    /**
     * Frame found in the inflated layout; it holds one child at a time, and each init method
     * clears it before adding the new child.
     */
    private FrameLayout mViewPlaceholder;
    private SimpleDeviceView mSimpleDeviceView;
    private MultiDeviceView mMultiDeviceView;
    /**
     * Three states: null before any non-empty update, true for single mode, false for multi mode;
     * only the two init methods set it to a non-null value.
     */
    private Boolean mSingleViewMode;
    /**
     * Meaningful only while mSingleViewMode is true; a new adapter replaces it on each switch into
     * single mode.
     */
    private DevicePresentableStateAdapter<SimpleDeviceView, DevicePresentable<Integer>, Integer> mSingleDeviceStateAdapter;
    private CheckBoxItemRecyclerViewAdapter mMultiDeviceStateAdapter;

    public BasicSingleMultiView(Context context) {
        super(context);
        init(context);
    }

    public BasicSingleMultiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BasicSingleMultiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BasicSingleMultiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated layout to this view before the
        // placeholder is looked up inside it.
        mViewPlaceholder = (FrameLayout) inflate(context, R.layout.basic_single_multi_view, this).findViewById(R.id.view_placeholder);
        this.mSingleViewMode = null;
    }

    /**
     * Init or update with deviceList data depends on list.size
     */
    @SuppressWarnings("unchecked")
    public void updateView(ArrayList<P> deviceList, CheckBoxItemRecyclerViewAdapter.BasicSingleMultiViewClickListener clickListener) {
        // A null or empty list changes nothing, not even a null mode, so the query methods keep
        // returning their defaults.
        if (ListUtils.isNullOrEmpty(deviceList)) {
            return;
        }

        // First real update: a list of exactly 1 builds the single view, and a list of 2 or more
        // builds the checkbox list.
        if (mSingleViewMode == null) {
            if (deviceList.size() == 1) {
                initSingleDeviceView(deviceList);
            } else {
                initMultiDeviceView(deviceList, clickListener);
            }
        } else if (deviceList.size() == 1 && !mSingleViewMode) {
            initSingleDeviceView(deviceList);
        } else if (deviceList.size() > 1 && mSingleViewMode) {
            initMultiDeviceView(deviceList, clickListener);
        }
        // Runs after any rebuild, so a new adapter also receives the list through its update path.
        updateViewWithData(deviceList);
    }

    /**
     * Init view with a single device view
     **/
    private void initSingleDeviceView(ArrayList<P> deviceList) {
        mSingleViewMode = true;
        mSimpleDeviceView = new SimpleDeviceView(getContext(), SimpleDeviceView.ViewStyle.FEATURE_SCREEN);
        mViewPlaceholder.removeAllViews();
        mViewPlaceholder.addView(mSimpleDeviceView);

        // Built from the first device only; later updates replace that item through
        // setItemAndUpdate.
        mSingleDeviceStateAdapter =
                new DevicePresentableStateAdapter<>(mSimpleDeviceView, deviceList.get(0));
    }

    /**
     * Init view with a list of devices with checkbox selection
     **/
    private void initMultiDeviceView(ArrayList<P> deviceList, CheckBoxItemRecyclerViewAdapter.BasicSingleMultiViewClickListener clickListener) {
        mSingleViewMode = false;
        mMultiDeviceView = new MultiDeviceView(getContext());
        mViewPlaceholder.removeAllViews();
        mViewPlaceholder.addView(mMultiDeviceView);

        mMultiDeviceStateAdapter =
                new CheckBoxItemRecyclerViewAdapter(mMultiDeviceView, deviceList, clickListener);
    }

    /**
     * Update current view with the given device data
     */
    @SuppressWarnings("unchecked")
    public void updateViewWithData(ArrayList<P> deviceList) {
        // Public entry point, so it must stop before any adapter is used if no view has been built
        // yet.
        if (viewNotUpdated()) { return; }

        if (mSingleViewMode) {
            mSingleDeviceStateAdapter.setItemAndUpdate(deviceList.get(0));
        } else {
            mMultiDeviceStateAdapter.setDevicesList(deviceList);
            mMultiDeviceStateAdapter.updateView();
        }
    }

    /**
     * Validate if selectedDevice deviceId matches the shortcut deviceId
     */
    public boolean validateShortcutAction(int shortcutDeviceId) {
        // Before setup there is nothing selected to compare, so every shortcut is accepted.
        if (viewNotUpdated()) { return true; }

        if (mSingleViewMode) {
            return mSingleDeviceStateAdapter.getDeviceId() == shortcutDeviceId;
        } else {
            return mMultiDeviceStateAdapter.validateShortcut(shortcutDeviceId);
        }
    }

    /**
     * Return list of the selected deviceIds
     */
    public ArrayList<Integer> getSelectedDevicesIds() {
        if (viewNotUpdated()) { return new ArrayList<>(); }

        // Single mode wraps the one device id in a new one-element list, so callers receive an
        // ArrayList in both modes.
        return mSingleViewMode
                ? new ArrayList<>(Collections.singletonList(mSingleDeviceStateAdapter.getDeviceId()))
                : mMultiDeviceStateAdapter.getSelectedDevicesIds();
    }

    /**
     * Uncheck all listed devices in multi device view.
     */
    public void uncheckAllDevices() {
        // Unchecking applies only to the checkbox list; before setup and in single mode nothing
        // happens.
        if (viewNotUpdated() || mSingleViewMode) { return; }

        mMultiDeviceStateAdapter.uncheckAllDevices();
    }

    /**
     * Return mSingleDeviceStateAdapter.getState() or mMultiDeviceStateAdapter.getState()
     */
    public int getSelectedDeviceState() {
        // Returns 0 when no view exists yet.
        if (viewNotUpdated()) { return 0; }

        return mSingleViewMode
                ? (int) mSingleDeviceStateAdapter.getState()
                : (int) mMultiDeviceStateAdapter.getState();
    }

    /**
     * Return whether the single device state is 3 or 2, or
     * mMultiDeviceStateAdapter.getSelectedDeviceStateAllOpenOrClosed()
     */
    public boolean isSelectedDeviceStateAllOpenOrClosed() {
        if (viewNotUpdated()) { return false; }

        if (mSingleViewMode) {
            int deviceState = (int) mSingleDeviceStateAdapter.getState();
            return deviceState == 3 ||
                   deviceState == 2;
        } else {
            return mMultiDeviceStateAdapter.getSelectedDeviceStateAllOpenOrClosed();
        }
    }


    ///////////
    // Helpers
    ///////////
    private boolean viewNotUpdated() {
        return mSingleViewMode == null;
    }

    public boolean shouldHideDisabledButtons() {
        return false;
    }
}
