/*
 * Presents one call-out step after a camera install, taking the installing camera and the step
 * position from its arguments. The presenter is built from those arguments, so the fragment must
 * be created through newInstance. The view inflates a plain callout layout, and getTitleResource
 * supplies the additional set-up title.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.PostInstallationStepCallOutClient;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.PostInstallationStepCallOutPresenter;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.PostInstallationStepCallOutPresenterImpl;
import com.lorvirio.alarmmobile.android.frontpoint.R;

public class PostInstallationCallOutFragment extends BasePostInstallationStepFragment<PostInstallationStepCallOutClient, PostInstallationStepCallOutView, PostInstallationStepCallOutPresenter> implements PostInstallationStepCallOutView {

    private static final String EXTRA_CAMERA = "EXTRA_CAMERA";
    private static final String EXTRA_POSITION = "EXTRA_POSITION";

    /**
     * Camera and position go into the arguments because createPresenter reads them from there.
     */
    public static PostInstallationCallOutFragment newInstance(SharedInstallingCamera camera, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_CAMERA, camera);
        bundle.putInt(EXTRA_POSITION, position);

        PostInstallationCallOutFragment fragment = new PostInstallationCallOutFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public PostInstallationStepCallOutPresenter createPresenter() {
        // Both values are read when the presenter is created; a missing position reads as 0.
        return new PostInstallationStepCallOutPresenterImpl(getAlarmApplication(), (SharedInstallingCamera)getArguments().getParcelable(EXTRA_CAMERA),
                getArguments().getInt(EXTRA_POSITION));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.callout_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Adds nothing to the base class's handling.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getTitleResource() {
        return R.string.camera_installations_additional_set_up;
    }
}
