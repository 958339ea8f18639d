/*
 * Dashboard card that hosts a live camera child fragment and lends it the card header's inner
 * button. onViewCreated finds or adds the child by tag, then registers a delegate over the
 * header's inner image with the child as its listener; onDestroyView unregisters it. A refresh is
 * allowed only when the child, its presenter and its view all exist, a camera list is cached and
 * the child asks for one. cardHasData accepts only a non-empty camera list.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveMultipleCamerasFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.VideoPermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetCameraListResponse;

/**
 * The live video card of the dashboard: it hosts the live camera pager (LiveCameraFragment, source
 * "Dashboard", with the doorbell cameras) and hands it the header's inner button. It shows when
 * the customer has cameras; its header opens the video screen. The pager takes the cameras the
 * dashboard loaded.
 */
public class CardLiveVideoFragment extends AlarmCardFragment implements ReorderableCard {

    /**
     * Tag under which the child is kept in the child fragment manager, so a child restored after
     * recreation is found again instead of a second one being added.
     */
    private static final String LIVE_CAMERA_TAG = "LIVE_CAMERA";

    private LiveCameraFragment mLiveCameraFragment;

    /**
     * Nothing to set up from the content view; the child is wired in onViewCreated.
     */
    @Override
    protected void init(View content) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLiveCameraFragment = (LiveCameraFragment) getChildFragmentManager().findFragmentByTag(LIVE_CAMERA_TAG);
        if (mLiveCameraFragment == null) {
            // The fragment transaction commit is asynchronous, so the new child may have no view
            // yet; shouldRefreshCard checks getView for that reason.
            mLiveCameraFragment = LiveCameraFragment.newInstance("Dashboard", true, false);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.card_live_video_camera_container, mLiveCameraFragment, LIVE_CAMERA_TAG).commit();
        }
        // The delegate makes the header's inner image visible and routes its taps to the child,
        // which is the listener.
        mLiveCameraFragment.registerCardHeaderInnerButton(new CardHeaderInnerButtonDelegate(
                (ImageView) mMainHeaderLayer.findViewById(R.id.card_header_inner_image), mLiveCameraFragment));
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super.onDestroyView, while the header still exists;
        // mLiveCameraFragment is set in onViewCreated, which runs before this.
        mLiveCameraFragment.unregisterCardHeaderInnerButton();
        super.onDestroyView();
    }

    /**
     * The pager refreshes once it exists and the dashboard has loaded the cameras (with the
     * doorbells), which it then shows.
     */
    @Override
    protected boolean shouldRefreshCard() {
        // Each check is null-safe in order: the child first, then its presenter and view, then the
        // cached camera list, and only then does the child decide.
        return mLiveCameraFragment != null && mLiveCameraFragment.getPresenter() != null && mLiveCameraFragment.getView() != null
                && getCachedResponse(GetCameraListResponse.class) != null && mLiveCameraFragment.shouldRefreshLiveVideo();
    }

    @Override
    protected void doRefreshCard() {
        mLiveCameraFragment.doRefreshLiveVideoCalled();
    }

    @Override
    protected boolean usesCardOverlay() {
        return false;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        // Tapping the header opens the multiple-camera live screen, with null passed as it stands.
        return LiveMultipleCamerasFragment.newInstance(null);
    }

    @Override
    public int getCardTitleResource() {
        return R.string.menu_video;
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_live_video_fragment;
    }

    @Override
    public int getContainerId() {
        return R.id.card_live_video_container;
    }

    @Override
    public int getContainerParentId() {
        return R.id.card_live_video_container_parent;
    }

    @Override
    public int getCardTypeEnum() {
        // EditDashboardFragment matches this value against the saved layout's card types and sends
        // it back when the order is saved.
        return 1;
    }

    @Override
    public Class getCardDataClass() {
        return GetCameraListResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        // A null response fails the instanceof test and gives false, and so does a camera list
        // with zero entries.
        return response instanceof GetCameraListResponse && !((GetCameraListResponse) response).getCameraList().isEmpty();
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new VideoPermissionsChecker();
    }
}
