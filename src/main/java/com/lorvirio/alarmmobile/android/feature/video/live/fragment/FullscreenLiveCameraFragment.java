/*
 * Shows live camera video in a landscape-locked fullscreen mode, built on LiveCameraFragment.
 * Static factories put the MAC address, event source and other flags into the argument bundle.
 * onCreateView pushes those arguments into the presenter before the base view is built.
 * onViewCreated wires the close button, which finishes the hosting activity, then refreshes the
 * camera list and loads the slide-up animations. Overlay hiding goes through
 * changeGeneralOverlayVisibility, which uses a presenter flag as a guard: the flag is set when the
 * slide-up starts and cleared when the camera selector animation ends.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.VideoShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoPresenter;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoPresenterImpl;
import com.lorvirio.alarmmobile.android.fragment.LiveCameraFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.BundleUtils;

public class FullscreenLiveCameraFragment extends LiveCameraFragment {

    /**
     * Both slide-up animations are loaded in initAnimations, which runs at the end of
     * onViewCreated, and they stay null until then.
     */
    private Animation mCloseButtonSlideUpAnimation;
    private Animation mCameraSelectorSlideUpAnimation;

    private ImageView mCloseFullscreenButton;

    /**
     * Delegates to newInstance(Bundle), so the arguments hold only MAC_ADDRESS and EVENT_SOURCE.
     */
    public static FullscreenLiveCameraFragment newInstance(String macAddress, String eventSource) {
        Bundle bundle = BundleUtils.newBundle("MAC_ADDRESS", macAddress);
        bundle.putString("EVENT_SOURCE", eventSource);

        return newInstance(bundle);
    }

    public static FullscreenLiveCameraFragment newInstance(Bundle bundle) {
        FullscreenLiveCameraFragment livePlayerFragment = new FullscreenLiveCameraFragment();
        livePlayerFragment.setArguments(bundle);
        return livePlayerFragment;
    }

    /**
     * Variant without a MAC address: onCreateView then reads a null MAC_ADDRESS and -1 as
     * DEVICE_ID, because neither key is present.
     */
    public static FullscreenLiveCameraFragment newInstance(String eventSource) {
        FullscreenLiveCameraFragment livePlayerFragment = new FullscreenLiveCameraFragment();
        livePlayerFragment.setArguments(BundleUtils.newBundle("EVENT_SOURCE", eventSource));
        return livePlayerFragment;
    }

    /**
     * Creates a new instance of this fragment appropriate for a shortcut that launches the Video feature in fullscreen mode.
     * @param extras Extras passed by the app launcher shortcut.
     */
    public static FullscreenLiveCameraFragment newInstanceFromShortcut(Bundle extras) {
        // When the shortcut carries no details, the fragment is built without a MAC address; the
        // event source is "App Shortcut" on both paths.
        VideoShortcutDetails shortcutDetails = extras.getParcelable("SHORTCUT_DETAILS");
        return shortcutDetails != null
                ? newInstance(shortcutDetails.getMacAddress(), "App Shortcut")
                : newInstance("App Shortcut");
    }

    @Override
    public MultipleLiveVideoPresenter createPresenter() {
        // Unlike the feature-screen presenter, this one gets the "Fullscreen" label, two boolean
        // flags read from the arguments, and the all-cameras group name as its last argument.
        return new MultipleLiveVideoPresenterImpl(getAlarmApplication(), "Fullscreen",
                BundleUtils.getBoolean(getArguments(), "EXTRA_INCLUDE_DOORBELL_CAMS"),
                BundleUtils.getBoolean(getArguments(), "EXTRA_RETURNING_TO_ADT_DASHBOARD"), getString(R.string.all_cameras_group));
    }

    /**
     * Fullscreen mode has no dots indicator, selector margin adjustment or tree observers, so
     * these base hooks are left empty.
     */
    @Override
    protected void updateCameraSelectorMargin() {
        // No op
    }
    @Override
    protected void initDotsIndicator() {
        // No op
    }

    @Override
    protected void addDotsIndicator() {
        // No op
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Arguments are applied to the presenter before super.onCreateView runs, so any presenter
        // use during base view creation already sees them. Missing keys fall back to false for the
        // booleans, -1 for DEVICE_ID and null for MAC_ADDRESS.
        if (bundle != null) {
            mShouldPlaySoundByDefault = bundle.getBoolean("SHOULD_PLAY_SOUND_BY_DEFAULT");
            boolean limitToOneCamera = bundle.getBoolean("LIMIT_TO_ONE_CAMERA");

            getPresenter().setLimitToOneCamera(limitToOneCamera);
            getPresenter().setDeviceId(bundle.getInt("DEVICE_ID", -1));
            getPresenter().setMacAddress(bundle.getString("MAC_ADDRESS"));
        }


        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.live_fullscreen_fragment, container, false);
    }

    @Override
    public void onViewCreated(View content, Bundle savedInstanceState) {
        super.onViewCreated(content, savedInstanceState);

        mCloseFullscreenButton = (ImageView) content.findViewById(R.id.video_close_fullscreen_button);
        mCloseFullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minimizeFullscreen();
            }
        });

        Bundle bundle = getArguments();
        // Bundle.getBoolean returns false for an absent key, so the button is kept unless the
        // caller explicitly asked to hide it.
        if (bundle != null && bundle.getBoolean("HIDE_CLOSE_BUTTON")) {
            hideCloseButton();
        }

        // Call doRefreshLiveVideoCalled here to populate the recyclerview.
        doRefreshLiveVideoCalled();
        // Loaded only after mCloseFullscreenButton is found, because the end listeners act on it
        // and on mCameraSelectorContainer.
        initAnimations();
    }

    /**
     * Collapses the button to zero size with no horizontal margins instead of changing its
     * visibility. It therefore stays VISIBLE, and changeGeneralOverlayVisibility still treats it
     * as shown.
     */
    private void hideCloseButton() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCloseFullscreenButton.getLayoutParams();
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.width = 0;
        layoutParams.height = 0;
    }

    @Override
    public void onResume() {
        // Read before super.onResume so the value reflects the state from before the base class's
        // resume handling. The restart applies only to the currently visible page and is skipped
        // when there is none.
        boolean shouldRestartStream = mIsDestroyedBySystem;

        super.onResume();
        if (shouldRestartStream) {
            LiveVideoView currentLiveVideoView = getCurrentVisibleView();
            if (currentLiveVideoView != null) {
                currentLiveVideoView.restartStream();
            }
        }
    }

    @Override
    protected void registerRecyclerTreeObserver() {
        // No-Op
    }

    @Override
    protected void registerCameraSelectorTreeObserver() {
        // No-Op
    }

    private void initAnimations() {
        // Two separate instances are loaded from the same resource so that each view gets its own
        // end listener.
        mCloseButtonSlideUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        mCloseButtonSlideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the animation is what actually hides the button; the slide itself
                // leaves its visibility unchanged.
                mCloseFullscreenButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mCameraSelectorSlideUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        mCameraSelectorSlideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the flag here re-enables hiding in changeGeneralOverlayVisibility. Only
                // the selector animation clears it, not the close button animation.
                mCameraSelectorContainer.setVisibility(View.GONE);
                getPresenter().setCameraSpinnerAnimationState(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Fixed traits of fullscreen mode: always fullscreen, landscape lock, no history, an
     * interactable camera spinner and the overlaid fullscreen button shown.
     */
    @Override
    public boolean isFullscreen() {
        return true;
    }

    @Override
    public boolean showHistory() {
        return false;
    }

    @Override
    public boolean locksToLandscape() {
        return true;
    }

    @Override
    protected boolean isCameraSpinnerInteractable() {
        return true;
    }

    @Override
    protected void setCameraSpinnerBackground() {
        mCameraSpinner.setBackground(getResources().getDrawable(R.drawable.background_camera_button));
    }

    @Override
    protected int getSpinnerLayout() {
        return R.layout.camera_spinner_item;
    }

    @Override
    protected int getRecyclerItemLayout() {
        return R.layout.video_camera_item_fullscreen;
    }

    @Override
    public boolean showOverlayedFullScreenButton() {
        return true;
    }

    @Override
    public void lockMenus(boolean locked) {
        // No-op
    }

    /**
     * This method finishes the hosting activity.
     */
    private void minimizeFullscreen() {
        Activity activity = getAlarmActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void showGeneralOverlay(boolean shouldShow) {
        changeGeneralOverlayVisibility(shouldShow);
    }

    /**
     * This method shows the close button and camera selector, or slides them out of view
     * when they should be hidden and no slide animation is already running.
     *
     * @param shouldShow Boolean to determine if visibility should be shown or not
     */
    private void changeGeneralOverlayVisibility(boolean shouldShow) {
        // Showing is immediate and unconditional. Hiding starts only when the close button is
        // VISIBLE and no slide-up is in progress. A second hide call during the slide finds the
        // flag true and does nothing. Once the slide ends the button is GONE, so further hide
        // calls also do nothing until it is shown again.
        if (shouldShow) {
            mCloseFullscreenButton.setVisibility(View.VISIBLE);
            mCameraSelectorContainer.setVisibility(View.VISIBLE);
        } else if (mCloseFullscreenButton.getVisibility() == View.VISIBLE && !getPresenter().getCameraSpinnerAnimationState()) {
            mCloseFullscreenButton.startAnimation(mCloseButtonSlideUpAnimation);
            mCameraSelectorContainer.startAnimation(mCameraSelectorSlideUpAnimation);
            getPresenter().setCameraSpinnerAnimationState(true);
        }
    }
}
