/*
 * Shows one step of a camera's post-installation sequence in a web view, then either opens the
 * next step or ends the sequence. newInstance puts the camera and the step index into the fragment
 * arguments, and onCreateView reads them back into mCamera and mPosition and sets mSpecificId from
 * the camera's identifier. getWebViewItemEnum uses the index to pick the step's web view item. The
 * toolbar button and finish both compare the index with the step count. Before the last step they
 * open the next step's own fragment; on the last step they mark the camera's post-installation
 * complete and pop back to the ConfigureCameraFragment entry.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.businessobject.WebViewAppCodeEnum;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.postinstallationsteps.PostInstallationStep;
import com.lorvirio.alarmmobile.android.frontpoint.R;

import java.util.List;

/**
 * Shows a post installation step web view.
 */
public class WebViewPostInstallationStepFragment extends BaseWebViewInstallationFragment {

    /**
     * Camera whose post-installation steps are walked. It is filled from the arguments in
     * onCreateView and read by the menu, the web view item lookup and both click handlers.
     */
    private SharedInstallingCamera mCamera;
    /**
     * Zero-based index of this step in the camera's post-installation step list.
     */
    private int mPosition;

    /**
     * The argument keys "EXTRA_CAMERA" and "EXTRA_POSITION" must match the ones onCreateView
     * reads, or the fragment starts with no camera and position 0.
     */
    public static WebViewPostInstallationStepFragment newInstance(SharedInstallingCamera camera, int position) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_CAMERA", camera);
        bundle.putInt("EXTRA_POSITION", position);

        final WebViewPostInstallationStepFragment fragment = new WebViewPostInstallationStepFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            mCamera = bundle.getParcelable("EXTRA_CAMERA");
            mPosition = bundle.getInt("EXTRA_POSITION");

            // Hands the camera's identifier to the base fragment through its inherited mSpecificId
            // field.
            mSpecificId = mCamera.getIdentifier();
        }

        return view;
    }

    @Override
    protected void initOptionsMenu(Menu menu, MenuInflater inflater) {
        // With 3 steps, positions 0 and 1 get Next and position 2 gets Done; the >= also treats
        // any position past the end as the last step.
        boolean isLastPostInstallationStep = mPosition >= mCamera.getPostInstallationSteps().size() - 1;

        if (isLastPostInstallationStep) {
            addDoneMenuItem(menu);
        } else {
            addNextMenuItem(menu);
        }
    }

    @Override
    protected WebViewItemEnum getWebViewItemEnum() {
        List<PostInstallationStep> postInstallationSteps = mCamera.getPostInstallationSteps();

        // With 2 steps, position 2 fails here with a clear message instead of an index error from
        // get.
        if (postInstallationSteps.size() <= mPosition) {
            throw new IllegalArgumentException("Post installation steps should be larger than the passed in position.");
        }

        // A step whose web view item has the same value as NOT_SET has no page to load, so it is
        // rejected rather than shown blank.
        if (postInstallationSteps.get(mPosition).getWebViewItem().getValue() == WebViewItemEnum.NOT_SET.getValue()) {
            throw new IllegalArgumentException("The passed in post installation step does not have a WebViewItemEnum.");
        }

        return mCamera.getPostInstallationSteps().get(mPosition).getWebViewItem();
    }

    public void addNextMenuItem(Menu menu) {
        // Menu.FIRST + 2 and Menu.FIRST + 3 give the Next and Done items different ids; only one
        // of them is added for a given step.
        addStringMenuItem(menu, Menu.FIRST + 2, R.string.camera_installations_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPostInstallationStepNextClicked();
            }
        });
    }

    public void addDoneMenuItem(Menu menu) {
        addStringMenuItem(menu, Menu.FIRST + 3, R.string.done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPostInstallationStepDoneClicked();
            }
        });
    }

    /**
     * The base overload creates the item, and the click listener is attached to its action view,
     * so taps on that view drive the navigation.
     */
    private void addStringMenuItem(Menu menu, int itemId, int stringRes, View.OnClickListener listener) {
        MenuItem menuButton = addStringMenuItem(menu, itemId, stringRes);
        menuButton.getActionView().setOnClickListener(listener);
    }

    public void onPostInstallationStepNextClicked() {
        // The next fragment comes from the following step's own getPostInstallationFragment, given
        // the same camera and the new index; on the last step the bound check fails and the click
        // does nothing.
        final int newPosition = mPosition + 1;
        if (newPosition < mCamera.getPostInstallationSteps().size()) {
            startNewFragment(mCamera.getPostInstallationSteps().get(newPosition).getPostInstallationFragment(mCamera,
                    newPosition), true);
        }
    }

    public void onPostInstallationStepDoneClicked() {
        // The complete flag is set before the navigation check, so it is recorded even when the
        // fragment is inactive or detached and no pop happens.
        mCamera.setPostInstallationComplete(true);

        // With flags 0, popBackStack removes every entry above the one named by
        // ConfigureCameraFragment's canonical name and keeps that entry; if no entry has that
        // name, nothing is popped.
        if (isActiveFragment() && getFragmentManager() != null) {
            // Clears all the post install steps and goes back to the config camera fragment.
            getFragmentManager().popBackStack(ConfigureCameraFragment.class.getCanonicalName(), 0);
        }
    }

    @Override
    public void finish(WebViewAppCodeEnum appCode, String appMesg) {
        // The web page's app code and message are ignored; finishing advances exactly as the
        // toolbar button would for this position.
        boolean isLastPostInstallationStep = mPosition >= mCamera.getPostInstallationSteps().size() - 1;

        if (isLastPostInstallationStep) {
            onPostInstallationStepDoneClicked();
        } else {
            onPostInstallationStepNextClicked();
        }
    }
}
