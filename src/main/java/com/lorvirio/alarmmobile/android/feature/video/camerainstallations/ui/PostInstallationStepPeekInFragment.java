/*
 * Shows the placement step that follows a camera installation, with the camera's details and an
 * embedded live video card. newInstance stores the camera and its position as arguments, and
 * createPresenter reads them back to build the presenter. The presenter then fills the screen
 * through the PostInstallationStepPeekInView setters. Those setters use fields bound in
 * onViewCreated without null checks, so they must only run after it. The live card is a child
 * fragment that is cached in a field, cleared in onDestroyView, and handed any permission results
 * this fragment receives.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.PostInstallationStepPeekInClient;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.PostInstallationStepPeekInPresenter;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.PostInstallationStepPeekInPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.FullscreenLiveCameraFragment;
import com.lorvirio.alarmmobile.android.fragment.LiveCameraFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.VideoPermissionsChecker;
import com.lorvirio.alarmmobile.android.util.BundleUtils;
import com.lorvirio.alarmmobile.android.util.ImageUrl;
import com.lorvirio.alarmmobile.android.util.ViewExtensionsKt;

public class PostInstallationStepPeekInFragment
        extends BasePostInstallationStepFragment<PostInstallationStepPeekInClient, PostInstallationStepPeekInView, PostInstallationStepPeekInPresenter>
        implements PostInstallationStepPeekInView {

    // Views
    @Nullable
    private TextView mTitle;
    @Nullable
    private TextView mDescription;
    @Nullable
    private TextView mCameraName;
    @Nullable
    private TextView mCameraHeader;
    @Nullable
    private TextView mMacAddress;
    @Nullable
    private ImageView mCameraImage;
    @Nullable
    private ImageView mInstallTypeImage;
    @Nullable
    private ImageView mDoneImage;
    /**
     * Child live fragment. It is null until createLiveVideoCard runs and again after
     * onDestroyView.
     */
    @Nullable
    private LiveCameraFragment mLiveCameraFragment;

    /**
     * The argument keys must match the ones createPresenter reads. A fragment made any other way
     * has no arguments, and createPresenter would fail on them.
     */
    public static PostInstallationStepPeekInFragment newInstance(SharedInstallingCamera camera, int position) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("EXTRA_CAMERA", camera);
        arguments.putInt("EXTRA_POSITION", position);
        PostInstallationStepPeekInFragment fragment = new PostInstallationStepPeekInFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public PostInstallationStepPeekInPresenter createPresenter() {
        // Unpacks the two values newInstance stored under "EXTRA_CAMERA" and "EXTRA_POSITION".
        return new PostInstallationStepPeekInPresenterImpl(getAlarmApplication(), (SharedInstallingCamera) getArguments().getParcelable("EXTRA_CAMERA"), getArguments().getInt("EXTRA_POSITION"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.peekin_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mTitle = (TextView) view.findViewById(R.id.camera_installations_header_title);
        mDescription = (TextView) view.findViewById(R.id.camera_installations_header_desc);
        mCameraHeader = (TextView) view.findViewById(R.id.install_type_label);
        mCameraName = (TextView) view.findViewById(R.id.name_label);
        mMacAddress = (TextView) view.findViewById(R.id.install_message_label);
        mCameraImage = (ImageView) view.findViewById(R.id.camera_model_image);
        mInstallTypeImage = (ImageView) view.findViewById(R.id.install_type_icon);
        mDoneImage = (ImageView) view.findViewById(R.id.camera_installations_header_icon);
        // The shared layout also holds error, status, spinner and progress widgets. Nothing in
        // this class shows them, so they are hidden once here.
        view.findViewById(R.id.install_error_icon).setVisibility(View.GONE);
        view.findViewById(R.id.install_status_icon).setVisibility(View.GONE);
        view.findViewById(R.id.install_spinner).setVisibility(View.GONE);
        view.findViewById(R.id.install_progress_bar).setVisibility(View.GONE);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void createLiveVideoCard(String macAddress) {
        FragmentManager fragmentManager = getChildFragmentManager();

        // The live fragment is reused from the child manager when it is still there. Otherwise a
        // new one is created.
        if (mLiveCameraFragment == null) {
            // The tag must match the one used in the add call below. This finds a live fragment
            // the child manager still holds, for example one restored with saved state.
            mLiveCameraFragment = (LiveCameraFragment) fragmentManager.findFragmentByTag("peek_in_fragment");
        }
        if (mLiveCameraFragment == null) {
            // The new card is limited to this one camera, identified by its MAC address, and its
            // close button is hidden.
            Bundle args = BundleUtils.newBundle("MAC_ADDRESS", macAddress);
            args.putBoolean("HIDE_CLOSE_BUTTON", true);
            args.putBoolean("LIMIT_TO_ONE_CAMERA", true);
            mLiveCameraFragment = FullscreenLiveCameraFragment.newInstance(args);
        }

        // Adding a fragment that is already added throws, so a card found by tag is not added
        // again. commitNow applies the change at once, so a second call sees isAdded as true.
        if (!mLiveCameraFragment.isAdded()) {
            fragmentManager
                    .beginTransaction()
                    .add(R.id.peek_in_camera_view, mLiveCameraFragment, "peek_in_fragment")
                    .commitNow();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The old live fragment belonged to the destroyed view's child manager. Clearing it makes
        // createLiveVideoCard look it up again, and stops permission results going to it.
        mLiveCameraFragment = null;
    }

    @Override
    public void setTitle() {
        mTitle.setText(R.string.camera_installations_place_camera);
    }

    @Override
    public void setDescription() {
        mDescription.setText(R.string.camera_installations_adjust_camera_description);
    }

    @Override
    public void setCameraName(String deviceName) {
        mCameraName.setText(deviceName);
    }

    @Override
    public void setMacAddress(String macAddress) {
        mMacAddress.setText(macAddress);
    }

    @Override
    public void setHeaderToEthernet() {
        mCameraHeader.setText(R.string.camera_installations_ethernet);
    }

    @Override
    public void setHeaderToWireless(String wifiName) {
        mCameraHeader.setText(wifiName);
    }

    @Override
    public void showEthernetImage() {
        mInstallTypeImage.setImageResource(R.drawable.icn_ethernet);
    }

    @Override
    public void showWirelessImage() {
        mInstallTypeImage.setImageResource(R.drawable.icn_wifi);
    }

    @Override
    public void showDoneImage() {
        // Sets the check icon, tints it green, then makes it visible.
        mDoneImage.setImageResource(R.drawable.icn_circle_check);
        ViewExtensionsKt.setTint(mDoneImage, R.color.adc_accent_green);
        mDoneImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCameraImage(String imageUrl) {
        // Loads the model image for the given URL and cross-fades it into mCameraImage.
        ImageUrl.getCameraModelImage(imageUrl)
                .downloadDrawableWith(this)
                .crossFade()
                .into(mCameraImage);
    }

    @SuppressLint("NewApi")
    @Override
    public void fixElevation() {
        // setElevation only exists from API 21, which is why lint is suppressed for this runtime
        // check. getView() must be non-null, so call this only while the view exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getView().findViewById(R.id.peek_in_title).setElevation(0.0f);
            getView().findViewById(R.id.peek_in_camera_item).setElevation(0.0f);
        }
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        // A new checker is created on each call.
        return new VideoPermissionsChecker();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Null before the live card is created and after the view is destroyed. In those cases the
        // results only go to the base class.
        if (mLiveCameraFragment != null) {
            mLiveCameraFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
