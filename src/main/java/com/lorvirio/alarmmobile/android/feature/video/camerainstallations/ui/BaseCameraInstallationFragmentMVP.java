/*
 * Supplies the common screen setup for camera installation fragments: a portrait lock, a back
 * arrow, a fixed title and no history. It also offers an optional Next menu item, which subclasses
 * switch on through hasNextButton and handle in onNextButtonClicked. The class owns one static
 * SharedInstallingCamerasHelper, created on first request and dropped by
 * clearSharedInstallingCamerasHelper. Every installation screen therefore reads and writes the
 * same installing-camera state until that helper is cleared.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamerasHelper;
import com.lorvirio.alarmmobile.android.fragment.AlarmMvpFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

/**
 * MVP pattern for base installation fragment
 */
public abstract class BaseCameraInstallationFragmentMVP<C extends AlarmClient, V extends AlarmView<P>, P extends AlarmPresenter<V, C>> extends AlarmMvpFragment<C, V, P> {
    /**
     * Static, so it outlives any single fragment and is shared by all subclasses; it is null until
     * first requested and again after clearing.
     */
    private static SharedInstallingCamerasHelper mSharedInstallingCamerasHelper;

    @Override
    protected void initOptionsMenu (Menu menu, MenuInflater inflater) {
        super.initOptionsMenu(menu, inflater);

        // The item uses menu id 1, and its click is handled through the action view's listener
        // rather than the normal menu selection callback.
        if (hasNextButton()) {
            MenuItem nextButton = addStringMenuItem(menu, 1, R.string.camera_installations_next);

            nextButton.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNextButtonClicked();
                }
            });
        }
    }

    /**
     * Defaults to no Next item; a subclass that overrides this should also override
     * onNextButtonClicked, which does nothing by default.
     */
    protected boolean hasNextButton() {
        return false;
    }

    protected void onNextButtonClicked() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Guarded because getAlarmActivity may return null, so the keyboard is hidden only when an
        // activity is present.
        if (getAlarmActivity() != null) {
            getAlarmActivity().hideKeyboard();
        }
    }

    @Override
    public boolean locksToPortrait() {
        return true;
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        return R.string.camera_installations_add_devices_title;
    }

    @Override
    public boolean showHistory() {
        return false;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return null;
    }

    /**
     * Creates the helper on first call; after clearSharedInstallingCamerasHelper the next call
     * builds a new helper instead of returning the old one.
     */
    public static SharedInstallingCamerasHelper getSharedInstallingCamerasHelper() {
        if (mSharedInstallingCamerasHelper == null) {
            mSharedInstallingCamerasHelper = new SharedInstallingCamerasHelper();
        }
        return mSharedInstallingCamerasHelper;
    }

    public static void clearSharedInstallingCamerasHelper() {
        mSharedInstallingCamerasHelper = null;
    }

}
