/*
 * Base for fragments that each show one post-installation step, passing menu setup and button
 * clicks to a BasePostInstallationStepPresenter. During options-menu setup the presenter calls
 * back into addNextMenuItem or addDoneMenuItem. Taps on those items' action views go to the
 * presenter's onNextClicked or onDoneClicked. Navigation runs through goToStep, which opens the
 * fragment for a given step index, or through goBackToConfigurePage.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.postinstallationsteps.PostInstallationStep;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.BasePostInstallationStepPresenter;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

/**
 * MVP pattern for base post installation step fragment
 */
public abstract class BasePostInstallationStepFragment<C extends AlarmClient,
                                                       V extends BasePostInstallationStepView<P>,
                                                       P extends BasePostInstallationStepPresenter<V, C>>
        extends BaseCameraInstallationFragmentMVP<C, V, P> implements BasePostInstallationStepView<P> {

    /**
     * Holds the most recently added Next or Done item; disableMenuButton acts on it, so one of the
     * add methods must have run first.
     */
    protected MenuItem mMenuItem;

    @Override
    protected void initOptionsMenu (Menu menu, MenuInflater inflater) {
        super.initOptionsMenu(menu, inflater);
        // Runs after the inherited setup, so the presenter decides which step buttons to add on
        // top of the base menu.
        getPresenter().initOptionsMenu(this, menu);
    }

    @Override
    public final void addNextMenuItem(Menu menu) {
        addStringMenuItem(menu, 1, R.string.camera_installations_next, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().onNextClicked();
            }
        });
    }

    @Override
    public final void addDoneMenuItem(Menu menu) {
        // Uses id 2, distinct from Next's id 1, so the two items get different ids in the same
        // menu.
        addStringMenuItem(menu, 2, R.string.done, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().onDoneClicked();
            }
        });
    }

    private void addStringMenuItem(Menu menu, int itemId, int titleId, View.OnClickListener onClickListener) {
        // Calls the inherited three-argument overload and then overwrites mMenuItem, so if both
        // items are added only the later one is tracked.
        mMenuItem = addStringMenuItem(menu, itemId, titleId);

        mMenuItem.getActionView().setOnClickListener(onClickListener);
    }

    @Override
    public void goToStep(SharedInstallingCamera sharedInstallingCamera, int newStep) {
        // newStep indexes the camera's post-installation step list and must be a valid index in
        // it; the chosen step builds its own fragment from the camera and index.
        PostInstallationStep step = sharedInstallingCamera.getPostInstallationSteps().get(newStep);
        startNewFragment(step.getPostInstallationFragment(sharedInstallingCamera, newStep), true);
    }

    @Override
    public void goBackToConfigurePage() {
        // Pops back to the ConfigureCameraFragment entry, and flag 0 keeps that entry itself on
        // the stack; nothing happens when this fragment is not active or has no fragment manager.
        if (isActiveFragment() && getFragmentManager() != null) {
            getFragmentManager().popBackStack (ConfigureCameraFragment.class.getCanonicalName(), 0);
        }
    }

    @Override
    public void disableMenuButton() {
        // Throws NullPointerException if no Next or Done item has been added yet.
        mMenuItem.setEnabled(false);
    }
}
