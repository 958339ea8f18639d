/*
 * Shows the live cameras on the video feature screen as a list that does not scroll horizontally,
 * built on LiveCameraFragment. A settings glyph in the options menu forwards clicks to the
 * presenter, which can later disable it. A local broadcast receiver, registered only between
 * onStart and onStop, copies a cloud-to-live flag into the fragment arguments. When the fragment
 * next becomes visible, that flag is consumed and the list scrolls to the presenter's last
 * selected camera. A one-shot scroll listener then reports back to the presenter when the swipe
 * ends.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoPresenter;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.video.live.util.CameraSelectionOriginatedFrom;
import com.lorvirio.alarmmobile.android.fragment.LiveCameraFragment;
import com.lorvirio.alarmmobile.android.fragment.VideoSettingsFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.BundleUtils;
import com.lorvirio.alarmmobile.android.util.OnPageSnappedListener;

/**
 * This is the view for the video player.
 */
public class LiveMultipleCamerasFragment extends LiveCameraFragment {

    /**
     * Assigned in onCreateOptionsMenu and null until the menu is created.
     */
    private MenuItem mSettingsButton;
    /**
     * Created once in onCreate and reused for each onStart and onStop registration pair.
     */
    private LiveMultipleCamerasBroadcastReceiver mBroadcastReceiver;
    private IntentFilter mIntentFilter;


    public static LiveMultipleCamerasFragment newInstance(Bundle bundle) {
        // A null bundle is replaced with an empty one so the arguments exist for the receiver and
        // onFragmentVisibilityChanged, which write to and read from them.
        if (bundle == null) {
            bundle = new Bundle();
        }

        LiveMultipleCamerasFragment livePlayerFragment = new LiveMultipleCamerasFragment();
        livePlayerFragment.setArguments(bundle);
        // Called on the new instance before it is returned, so before any lifecycle method of the
        // fragment runs.
        livePlayerFragment.removePresenterFromCacheIfPresent();
        return livePlayerFragment;
    }

    public static String getTitle(){
        return AlarmMobile.getApplicationInstance().getString(R.string.video_live);
    }

    @Override
    public MultipleLiveVideoPresenter createPresenter() {
        // Feature-screen presenter: both boolean flags are false and no all-cameras group name is
        // passed, unlike the fullscreen variant.
        return new MultipleLiveVideoPresenterImpl(getAlarmApplication(), "Feature Screen", false, false, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The button is stored before the presenter is told the menu exists, so
        // disableSettingsButton has an item to act on if the presenter calls it from there.
        mSettingsButton = initializeMenuGlyphButton(menu, 1, R.string.settings, R.string.video_settings, R.drawable.icn_cog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().settingsMenuItemClicked();
            }
        });

        getAlarmActivity().updateForFragmentProperties(this);
        getPresenter().onCreateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBroadcastReceiver = new LiveMultipleCamerasBroadcastReceiver();
        // Only broadcasts with the "CLOUD_TO_LIVE" action reach the receiver.
        mIntentFilter = new IntentFilter("CLOUD_TO_LIVE");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Register the Broadcast Receivers
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here balances the onStart registration. Broadcasts sent while the fragment
        // is stopped are not received, so the flag is not set during that time.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Acts on the item stored by onCreateOptionsMenu; before that call mSettingsButton is still
     * null.
     */
    @Override
    public void disableSettingsButton() {
        super.setMenuItemEnabled(mSettingsButton, false);
    }

    @Override
    protected int getRecyclerOrientation() {
        return 1;
    }

    @Override
    public boolean shouldDisplayCameraNameOverlay() {
        return true;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public void startCameraSettingsView() {
        startNewFragment(new VideoSettingsFragment(), true);
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.live_video_fragment, container, false);
    }

    @Override
    public void onViewCreated(View content, Bundle savedInstanceState) {
        super.onViewCreated(content, savedInstanceState);

        // Set before the refresh below, so that call runs with the no-cameras view already found.
        mNoCamerasView = content.findViewById(R.id.video_live_root_view_no_cameras_text);

        // Call doRefreshLiveVideoCalled here to populate the recyclerView.
        doRefreshLiveVideoCalled();
    }

    /**
     * Each call replaces mOnPageSnappedListener with a new listener tied to the given position and
     * origin.
     */
    private void selectCameraInRecyclerView(final int recyclerPosition, final CameraSelectionOriginatedFrom cameraSelectionFrom) {
        mOnPageSnappedListener = new OnPageSnappedListener(mUiThreadHandler) {
            @Override
            public void onPageSnapped(View pageView, int positionSnapped) {
                // Do nothing
            }

            @Override
            public void onPageSwipeStarted() {
                //Do Nothing
            }

            @Override
            public void onPageSwipeEnded() {
                // For a cloud-originated selection, the presenter learns the position once the
                // swipe ends. The listener then removes itself so it does not fire again on later
                // user scrolls.
                if (cameraSelectionFrom == CameraSelectionOriginatedFrom.CLOUD_FRAGMENT) {
                    getPresenter().onPageSnappedFromCloudRecordingView(LiveMultipleCamerasFragment.this, recyclerPosition);
                    mRecyclerViewPager.removeOnScrollListener(mOnPageSnappedListener);
                }
            }
        };

        // Add the snap listener so we know when it has actually finished scrolling
        mRecyclerViewPager.addOnScrollListener(mOnPageSnappedListener);
        // Armed before scrollToPosition moves the list, so the snap callback is already scheduled
        // when the scroll happens.
        mOnPageSnappedListener.scheduleOnPageSnappedCallback(mRecyclerViewPager);

        // Scroll so that the view is shown
        mRecyclerViewPager.scrollToPosition(recyclerPosition);
    }

    /**
     * Copies the cloud-to-live flag from the broadcast into the fragment arguments.
     */
    private class LiveMultipleCamerasBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            Bundle arguments = getArguments();
            // A broadcast without the key stores false, which clears any pending request; the
            // value is consumed in onFragmentVisibilityChanged.
            if (extras != null && arguments != null) {
                arguments.putBoolean("PLAY_SELECTED_CLOUD_CAMERA_IN_LIVE", extras.getBoolean("PLAY_SELECTED_CLOUD_CAMERA_IN_LIVE"));
            }
        }
    }

    @Override
    protected void onFragmentVisibilityChanged(boolean isVisibleToUser) {
        super.onFragmentVisibilityChanged(isVisibleToUser);
        MultipleLiveVideoPresenter liveVideoPresenter = getPresenter();
        Bundle arguments = getArguments();
        // getAndRemoveBoolean consumes the flag, so one broadcast leads to at most one scroll.
        // Example: a broadcast stores true, the fragment becomes visible, and the presenter's last
        // selected position is 3, so the list scrolls to 3. Later visibility changes skip this
        // step until another broadcast arrives.
        if (isVisibleToUser && BundleUtils.getAndRemoveBoolean(arguments, "PLAY_SELECTED_CLOUD_CAMERA_IN_LIVE")) {
            // Skip when there is no last selected camera position.
            int recyclerPosition = liveVideoPresenter.getLastSelectedSingleCameraPosition();
            if (recyclerPosition != -1) {
                selectCameraInRecyclerView(recyclerPosition, CameraSelectionOriginatedFrom.CLOUD_FRAGMENT);
            }
        }
    }

    /**
     * This screen does without the page snapper, snap listener setup, camera spinner, dots
     * indicator, selector margin and tree observers, so these base hooks do nothing.
     */
    @Override
    protected void attachSnapper() {
        // No-Op
    }

    @Override
    protected void initOnPageSnappedListener() {
        // No-Op
    }

    @Override
    protected void initCameraSpinner(View spinnerContainer) {
        // No-Op
    }

    @Override
    protected void addDotsIndicator() {
        // No-Op
    }

    @Override
    protected boolean scrollsHorizontally() {
        return false;
    }

    @Override
    protected void updateCameraSelectorMargin() {
        // No-Op
    }

    @Override
    public boolean hasActionBarShadow() {
        return false;
    }

    @Override
    protected int getRecyclerItemLayout() {
        return R.layout.video_camera_item_rounded;
    }

    @Override
    protected void registerRecyclerTreeObserver() {
        // No-op
    }

    @Override
    protected void registerCameraSelectorTreeObserver() {
        // No-op
    }

    /**
     * Fixed traits of this screen: no landscape lock, no two-way audio, no history, no action bar
     * shadow, and the overlaid fullscreen button shown.
     */
    @Override
    public boolean locksToLandscape() {
        return false;
    }

    @Override
    public boolean isTwoWayAudioEnabled() {
        return false;
    }

    @Override
    protected void setCameraSpinnerBackground() {
        // No-op
    }

    @Override
    public boolean showOverlayedFullScreenButton() {
        return true;
    }

    @Override
    public boolean showHistory() {
        return false;
    }
}
