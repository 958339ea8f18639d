/*
 * Shows live camera video as a swipeable pager of video pages, with a camera spinner, page dots
 * and an optional external push-to-talk button, and serves as the view that a
 * MultipleLiveVideoPresenter drives. User input such as swipes, snaps, spinner picks, dialog
 * results, touches and audio focus loss is passed to the presenter. The presenter calls back
 * through the view methods to rebuild pages, move the spinner, open dialogs or update one camera's
 * page. Those per-camera updates scan the page holders and match each one's selected group's
 * single member against the camera. Views are wired in onViewCreated in a fixed order, and a width
 * measured on each resume feeds the spinner margin.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.DoorbellStreamActivity;
import com.lorvirio.alarmmobile.android.activity.LandscapeFullscreenActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.adapter.BrandedSpinnerAdapter;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.seasonaloverlay.view.SeasonalOverlayActivity;
import com.lorvirio.alarmmobile.android.feature.seasonaloverlay.view.SeasonalOverlayData;
import com.lorvirio.alarmmobile.android.feature.trouble.businessobject.TroubleConditionTypeEnum;
import com.lorvirio.alarmmobile.android.feature.trouble.ui.fragment.TroubleshootWebViewFragment;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.MultipleLiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.model.BoundedCameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.LiveVideoPresenter;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoClient;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoPresenter;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.video.live.util.CameraSelectionOriginatedFrom;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.listener.FireOnceOnItemSelectedListener;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.VideoPermissionsChecker;
import com.lorvirio.alarmmobile.android.util.AdcVibrator;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.BundleUtils;
import com.lorvirio.alarmmobile.android.util.Connectivity;
import com.lorvirio.alarmmobile.android.util.DialogFactory;
import com.lorvirio.alarmmobile.android.util.OnPageSnappedListener;
import com.lorvirio.alarmmobile.android.util.SlideUpDownAnimationHelper;
import com.lorvirio.alarmmobile.android.util.ViewExtensionsKt;
import com.lorvirio.alarmmobile.android.view.DotsPagerIndicatorDecoration;
import com.lorvirio.alarmmobile.android.view.wrapper.DynamicWidthSpinner;
import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPreset;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LiveCameraFragment extends BaseVideoFragmentMvp<MultipleLiveVideoClient, MultipleLiveVideoView,
        MultipleLiveVideoPresenter> implements AudioManager.OnAudioFocusChangeListener, MultipleLiveVideoView, CardHeaderInnerButtonDelegate.CardHeaderInnerButtonListener {
    /**
     * One instance serves as both the item-selected listener and the set-selection listener, so
     * the origin recorded by setSelection is still available when the selection fires.
     */
    private final SpinnerOnItemSelectedListener spinnerOnItemSelectedListener = new SpinnerOnItemSelectedListener();
    private final SnapHelper mPagerSnapper = new PagerSnapHelper();
    protected RecyclerView mRecyclerViewPager;
    protected DynamicWidthSpinner mCameraSpinner;
    protected DotsPagerIndicatorDecoration mDotsPagerIndicator;
    protected OnPageSnappedListener mOnPageSnappedListener;
    protected boolean mShouldPlaySoundByDefault;
    protected View mNoCamerasView;
    protected View mCameraSelectorContainer;
    private BrandedSpinnerAdapter mCameraSpinnerAdapter;
    private AudioManager mAudioManager;
    private AdcVibrator mVibrator;
    private VideoViewItemAdapter mSwipePageAdapter;
    /**
     * Holds the page that last asked for microphone permission, so the permission result can be
     * routed back to it. It is cleared once the result has been delivered.
     */
    private LiveVideoView mViewHolderRequestingPermission;
    /**
     * Stays 0 until the first layout in which the recycler has a non-zero width.
     * updateCameraSelectorMargin is held back until then.
     */
    private int mRecyclerWidth;
    /**
     * Stays null unless a card host registers through registerCardHeaderInnerButton, so both
     * card-button update methods do nothing otherwise.
     */
    private CardHeaderInnerButtonDelegate mCardGridToggleDelegate;
    private View mExternalPttButton;
    private View mExternalPttButtonWrapper;
    private Animation mPttFadeInAnimation;
    private Animation mPttFadeOutAnimation;
    private SlideUpDownAnimationHelper mPttSlideAnimationHelper;

    /**
     * Stores the three values under the argument keys that are read later: createPresenter reads
     * both flags, getEventSource reads the source, and startFullscreenLiveVideoView reads the
     * doorbell flag again.
     */
    public static LiveCameraFragment newInstance(String flurryEventSource, boolean includeDoorbellCams,
                                                 boolean isReturningToAdtDashboard) {
        LiveCameraFragment liveCameraFragment = new LiveCameraFragment();
        Bundle args = new Bundle();
        args.putString("EVENT_SOURCE", flurryEventSource);
        args.putBoolean("EXTRA_INCLUDE_DOORBELL_CAMS", includeDoorbellCams);
        args.putBoolean("EXTRA_RETURNING_TO_ADT_DASHBOARD", isReturningToAdtDashboard);
        liveCameraFragment.setArguments(args);

        return liveCameraFragment;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Created once per fragment instance, not per view, so it survives view re-creation and
        // vibrate can use it at any point after onCreate.
        mVibrator = new AdcVibrator(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View content = inflate(inflater, container);
        return content;
    }

    public View inflate(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.live_camera_fragment, container, false);
    }

    @Override
    public MultipleLiveVideoPresenter createPresenter() {
        // The two flags come from the arguments set by newInstance, and the fixed "Dashboard"
        // string is passed as the presenter's source label.
        return new MultipleLiveVideoPresenterImpl(getAlarmApplication(),
                "Dashboard",
                BundleUtils.getBoolean(getArguments(), "EXTRA_INCLUDE_DOORBELL_CAMS"),
                BundleUtils.getBoolean(getArguments(), "EXTRA_RETURNING_TO_ADT_DASHBOARD"),
                getString(R.string.all_cameras_group));
    }

    @Override
    public void onViewCreated(View content, Bundle savedInstanceState) {
        super.onViewCreated(content, savedInstanceState);

        // The order matters. The spinner must exist before initCameraSpinnerCloseListener checks
        // it, and initAnimations must run after the push-to-talk wrapper is looked up, because the
        // slide helper wraps that view.
        initAudioManager();
        initRecyclerViewPager(content);
        initDotsIndicator();
        initCameraSpinner(content);
        initExternalPushToTalkButton(content);
        initFullScreenButton(content);
        initAnimations();
        initCameraSpinnerCloseListener();
    }

    private void initExternalPushToTalkButton(View content) {
        mExternalPttButtonWrapper = content.findViewById(R.id.external_twa_ptt_button_wrapper);
        mExternalPttButton = content.findViewById(R.id.external_twa_ptt_button);

        if (mExternalPttButtonWrapper != null) {
            mExternalPttButtonWrapper.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Masking with ACTION_MASK removes the pointer index bits, so the comparison
                    // matches whichever finger sent the event.
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // A cancel is handled like a release, so talking also stops when the
                            // gesture is taken away from the wrapper.
                            onPushToTalk(false);
                            // A click is reported on release so that accessibility services see
                            // one, since this touch handler consumes the events itself.
                            view.performClick();
                            break;
                        case MotionEvent.ACTION_DOWN:
                            onPushToTalk(true);
                            break;
                    }
                    // Every event is consumed, including the DOWN event, so the wrapper keeps
                    // receiving the later MOVE, UP and CANCEL events of the same gesture.
                    return true;
                }
            });
        }
    }

    private void initAnimations() {
        // The helper is built even if the layout has no wrapper. showExternalPushToTalkButton
        // checks for a null wrapper before it uses the helper.
        mPttSlideAnimationHelper = new SlideUpDownAnimationHelper(mExternalPttButtonWrapper);
        mPttFadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        mPttFadeInAnimation.setDuration(400);
        mPttFadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        mPttFadeOutAnimation.setDuration(400);
    }

    private void initFullScreenButton(View content) {
        View fullScreenButton = content.findViewById(R.id.video_camera_fullscreen_button);
        if (fullScreenButton != null) {
            // Permission is read only once, when the view is created. Without it the button stays
            // disabled and dimmed, and no click listener is attached.
            boolean hasPermission = getPresenter().hasStreamingPermission();
            if (hasPermission) {
                fullScreenButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing no camera leaves MAC_ADDRESS null in the fullscreen arguments.
                        startFullscreenLiveVideoView(null);
                    }
                });
            } else {
                ViewExtensionsKt.setEnabledAndAlpha(fullScreenButton, false);
            }
        }
    }

    private void initAudioManager() {
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
    }

    protected boolean scrollsHorizontally() {
        return true;
    }

    private void initRecyclerViewPager(View content) {
        mRecyclerViewPager = (RecyclerView) content.findViewById(R.id.recycler_view_pager);
        // Fixed size is declared so that adapter changes do not cause the recycler to re-measure
        // itself.
        mRecyclerViewPager.setHasFixedSize(true);
        mRecyclerViewPager.setLayoutManager(new LinearLayoutManager(getActivity(), getRecyclerOrientation(), false) {
            @Override
            public boolean canScrollHorizontally() {
                // Horizontal scrolling is blocked while any attached page is zooming, so a pinch
                // or pan inside a page is not taken as a page swipe.
                return scrollsHorizontally() && !isZooming();
            }
        });
        // The boolean is passed by value at this point, so mShouldPlaySoundByDefault has to be set
        // before onViewCreated to have any effect on the adapter.
        mSwipePageAdapter = new VideoViewItemAdapter(getPresenter(), getRecyclerItemLayout(), getAlarmApplication(), mShouldPlaySoundByDefault);
        mRecyclerViewPager.setAdapter(mSwipePageAdapter);
        attachSnapper();
        initOnPageSnappedListener();
    }

    /**
     * Works as one half of a handshake with registerCameraSelectorTreeObserver. The first layout
     * with a positive width stores that width, removes this listener, and invalidates the selector
     * container so that its own listener fires again.
     */
    protected void registerRecyclerTreeObserver() {
        mRecyclerViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mRecyclerViewPager.getWidth() > 0) {
                    mRecyclerWidth = mRecyclerViewPager.getWidth();
                    mRecyclerViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mCameraSelectorContainer.invalidate();
                }
            }
        });
    }

    protected void registerCameraSelectorTreeObserver() {
        mCameraSelectorContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits until the recycler width is known, applies the margin once, then removes
                // itself. On a later resume the stored width is already positive, so it applies
                // the margin on the first layout.
                if (mRecyclerWidth > 0) {
                    updateCameraSelectorMargin();
                    mCameraSelectorContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private boolean isZooming() {
        // Checks only the attached page holders. With no attached pages the result is false, so
        // scrolling is allowed.
        for (VideoPageViewHolder pageVH : getVisibleViewHolders()) {
            if (pageVH.isZooming()) {
                return true;
            }
        }
        return false;
    }

    protected int getRecyclerItemLayout() {
        return R.layout.video_camera_item;
    }

    protected void attachSnapper() {
        // PagerSnapHelper settles a fling on exactly one page, which gives the horizontal list its
        // pager behaviour.
        mPagerSnapper.attachToRecyclerView(mRecyclerViewPager);
    }

    protected void initOnPageSnappedListener() {
        // Uses the fragment's UI handler, which lets a snap report be posted later and cancelled
        // in onDestroyView. The drag, idle and snap events are all forwarded to the presenter.
        mOnPageSnappedListener = new OnPageSnappedListener(mUiThreadHandler) {
            @Override
            public void onPageSwipeStarted() {
                getPresenter().scrollStateChangedStateDragging(LiveCameraFragment.this);
            }

            @Override
            public void onPageSwipeEnded() {
                getPresenter().scrollStateChangedStateIdle(LiveCameraFragment.this);
            }

            @Override
            public void onPageSnapped(View snappedView, int position) {
                getPresenter().onPageSnapped(LiveCameraFragment.this, position);
            }
        };
        mRecyclerViewPager.addOnScrollListener(mOnPageSnappedListener);
    }

    protected int getRecyclerOrientation() {
        return LinearLayoutManager.HORIZONTAL;
    }

    protected void initDotsIndicator() {
        // Only builds the decoration here. It is added to the recycler later by addDotsIndicator,
        // when the pages are set.
        mDotsPagerIndicator = new DotsPagerIndicatorDecoration(
                getColorActiveCircleIndicator(), getColorInactiveCircleIndicator(), true, getViewContext());
    }

    private int getColorActiveCircleIndicator() {
        return getColor(R.color.video_page_indicator_active);
    }

    private int getColorInactiveCircleIndicator() {
        return getColor(R.color.video_page_indicator_inactive);
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data) {
        // The request codes match those used by showDialog. Code 2 is the record-now dialog and
        // code 3 is the presets dialog, and both return here because this fragment is their
        // target. Code 1 has no sender in showDialog and is handled on the same terms.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 1:
                        break;
                    case 2:
                        //Contact Support button clicked
                        startNewFragment(WebViewBasicFragment.newInstance(WebViewItemEnum.CONTACT_SUPPORT,
                                R.string.menu_support), true);

                        break;
                }
                break;
            case 2:
                switch (resultCode) {
                    case 1:
                        // Assumes the result intent carries the "extra_args" bundle that
                        // showRecordNowDialog built, with the camera MAC under
                        // SELECTED_CAMERA_MAC.
                        Bundle dialogBundle = data.getBundleExtra("extra_args");
                        String cameraMacAddress = dialogBundle.getString("SELECTED_CAMERA_MAC");
                        getPresenter().recordNowOkDialogButtonClicked(LiveCameraFragment.this, cameraMacAddress);
                        break;
                }
                break;
            case 3:
                if (resultCode == 1) {
                    Bundle dialogBundle = data.getBundleExtra("extra_args");
                    String selectedCamera = dialogBundle.getString("SELECTED_CAMERA_MAC");
                    boolean cameraSupportsEnhancedMode = dialogBundle.getBoolean("CAMERA_SUPPORTS_ENHANCED_MODE");
                    PanTiltPreset selectedPreset = (PanTiltPreset) dialogBundle.getParcelable("selected_single_choice_item");
                    // The preset is forwarded only when both the chosen preset and the camera MAC
                    // are present. Otherwise the result is dropped.
                    if (selectedPreset != null && selectedCamera != null) {
                        getPresenter().presetDialogSelected(selectedCamera, cameraSupportsEnhancedMode, selectedPreset);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean trackFlurrySession() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hiding the wrapper on pause means the push-to-talk control is not left on screen while
        // the fragment is away. Any slide state held by the helper is not reset here.
        if (mExternalPttButtonWrapper != null) {
            mExternalPttButtonWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-shows every attached page before the observers are registered, so that the pages are
        // current when the margin is recalculated.
        for (final VideoPageViewHolder pageVH : getVisibleViewHolders()) {
            pageVH.displayVideoPage();
        }
        // Registered on every resume. Each listener removes itself after it has done its work
        // once.
        registerRecyclerTreeObserver();
        registerCameraSelectorTreeObserver();
    }

    /**
     * Video is detached with the view and destroyed only in onDestroy. A page change about to be
     * reported goes with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending snap callback, so a page change is not reported after the view
        // hierarchy is gone.
        if (mOnPageSnappedListener != null) {
            mOnPageSnappedListener.cancel();
        }

        for (final VideoPageViewHolder pageVH : getVisibleViewHolders()) {
            pageVH.detachViewVideo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // mRecyclerViewPager is still held after onDestroyView, so this loop reaches the pages
        // that were attached when the view was torn down.
        for (final VideoPageViewHolder pageVH : getVisibleViewHolders()) {
            pageVH.destroyVideo();
        }
    }

    @Override
    public boolean showHistory() {
        return true;
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new VideoPermissionsChecker();
    }

    private class SpinnerOnItemSelectedListener extends FireOnceOnItemSelectedListener implements DynamicWidthSpinner.OnSpinnerSetSelectionCalledListener {
        /**
         * Null until DynamicWidthSpinner reports its first setSelection. After each reported pick
         * it falls back to SPINNER_POPUP, so a pick made by the user in the popup is reported with
         * that origin.
         */
        private CameraSelectionOriginatedFrom mmSpinnerItemSelectedFrom;

        @Override
        public void onNewItemSelected(View itemView, int position) {
            // The origin is reported before it is reset. For example, if setSelection was called
            // with origin X, the first pick reports X and the next user pick reports
            // SPINNER_POPUP.
            getPresenter().onSpinnerItemSelected(LiveCameraFragment.this, position, mmSpinnerItemSelectedFrom);
            mmSpinnerItemSelectedFrom = CameraSelectionOriginatedFrom.SPINNER_POPUP;
            // Makes the chosen row a single line ending in an ellipsis, so a long camera name does
            // not wrap inside the spinner.
            TextView selectedTextView = (TextView) itemView.findViewById(R.id.text1);
            if (selectedTextView != null) {
                selectedTextView.setSingleLine(true);
                selectedTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        @Override
        public void onSpinnerSetSelectionCalled(CameraSelectionOriginatedFrom spinnerItemSelectedFrom) {
            mmSpinnerItemSelectedFrom = spinnerItemSelectedFrom;
        }
    }

    private void showDialog(int requestCode, Bundle dialogBundle, ArrayList<PanTiltPreset> panTiltItems) {
        DialogFragment newFragment = null;

        // Codes 2 and 3 target this fragment, so their results come back to onDialogFinished.
        // Codes 4 to 6 are instruction dialogs tied to the listener tag. Any other code builds
        // nothing and shows nothing.
        switch (requestCode) {
            case 2:
                newFragment = DialogFactory.buildRecordNowDialog(this, requestCode, dialogBundle);
                break;
            case 3:
                newFragment = DialogFactory.buildPresetsDialog(this, panTiltItems, requestCode, dialogBundle);
                break;
            case 4:
                newFragment = DialogFactory.buildInstructionDialog(getListenerTag(), 4, R.string.pantilt_instruction, 0);
                break;
            case 5:
                newFragment = DialogFactory.buildInstructionDialog(getListenerTag(), 5, R.string.double_tap_to_expand_instruction, 0);
                break;
            case 6:
                newFragment = DialogFactory.buildInstructionDialog(getListenerTag(), 6, R.string.seasonal_overlay_instruction,
                        6);
                break;
        }

        if (newFragment != null) {
            showFragmentDialog(newFragment);
        }
    }

    @Override
    public void requestRecordAudioPermissions(LiveVideoView viewHolder, int requestCode) {
        // Only one pending requester is kept. A second request made before the result arrives
        // replaces the first, and only the second then receives the result.
        mViewHolderRequestingPermission = viewHolder;
        requestPermissions(requestCode, new String[]{Manifest.permission.RECORD_AUDIO});
    }

    @Override
    public int determineResolutionForAutoMode() {
        // Returns 2 only on Wi-Fi with a screen larger than 480 by 320 in the current orientation,
        // and 1 in every other case. For example, a portrait screen 1920 high and 1080 wide on
        // Wi-Fi gives 2, the same screen on mobile data gives 1, and a portrait screen 480 high
        // gives 1 because the test is strict.
        boolean useHigherResolution = false;
        if (Connectivity.isConnectedWifi(getActivity())) {
            int orientation = getResources().getConfiguration().orientation;
            int screenHeightPixels = getResources().getDisplayMetrics().heightPixels;
            int screenWidthPixels = getResources().getDisplayMetrics().widthPixels;

            if (((orientation == Configuration.ORIENTATION_PORTRAIT) && (screenHeightPixels > 480) && (screenWidthPixels > 320)) ||
                    ((orientation == Configuration.ORIENTATION_LANDSCAPE) && (screenHeightPixels > 320) && (screenWidthPixels > 480))) {
                useHigherResolution = true;
            }
        }

        return useHigherResolution ? 2 : 1;
    }

    @Override
    public List<LiveVideoView> getVisibleViews() {
        return getVisibleLiveVideoViews();
    }

    @Override
    public Set<LiveVideoView> getBoundViewHolders() {
        // Returns the adapter's bound holders, which may include pages that are bound but not
        // currently attached, unlike getVisibleViews.
        return mSwipePageAdapter.getBoundViewHolders();
    }

    @Override
    public boolean hasRecordAndAudioPermission() {
        return hasSystemPermission(Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only a permanent loss of focus is forwarded. Transient losses and focus gains are
        // ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                getPresenter().audioFocusLoss(this);
                break;
        }
    }

    @Override
    protected void onFragmentVisibilityChanged(boolean visible) {
        super.onFragmentVisibilityChanged(visible);

        for (final VideoPageViewHolder pageVH : getVisibleViewHolders()) {
            pageVH.onFragmentVisibilityChanged(visible);
        }
    }

    public void doRefreshLiveVideoCalled() {
        getPresenter().doRefreshCalled(this);
    }

    private boolean isConnected() {
        return Connectivity.isConnected(getContext());
    }

    public boolean shouldRefreshLiveVideo() {
        return getPresenter().shouldRefreshCard();
    }

    public boolean hasCameraItems() {
        // Guards against a missing presenter, so callers get false rather than an exception before
        // the presenter exists.
        return getPresenter() != null && getPresenter().hasCameraItems();
    }

    protected List<VideoPageViewHolder> getVisibleViewHolders() {
        // Lists the recycler's currently attached children, in child order. The list is empty
        // before the view exists. Each child is cast to VideoPageViewHolder, which relies on the
        // adapter creating only that holder type.
        int size = mRecyclerViewPager != null ? mRecyclerViewPager.getChildCount() : 0;
        ArrayList<VideoPageViewHolder> viewHolders = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            viewHolders.add((VideoPageViewHolder) mRecyclerViewPager.getChildViewHolder(mRecyclerViewPager.getChildAt(i)));
        }
        return viewHolders;
    }

    private List<LiveVideoView> getVisibleLiveVideoViews() {
        // Same walk as getVisibleViewHolders, but each holder is cast to the LiveVideoView
        // interface.
        int size = mRecyclerViewPager != null ? mRecyclerViewPager.getChildCount() : 0;
        ArrayList<LiveVideoView> viewHolders = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            viewHolders.add((LiveVideoView) mRecyclerViewPager.getChildViewHolder(mRecyclerViewPager.getChildAt(i)));
        }
        return viewHolders;
    }

    protected VideoPageViewHolder getSelectedViewHolder() {
        VideoPageViewHolder selectedViewHolder = null;
        for (VideoPageViewHolder pageVH : getVisibleViewHolders()) {
            // Chooses the attached page whose left edge is closest to zero. For example, with left
            // edges of -300 and 780, the page at -300 wins. On a tie the earlier child is kept
            // because the comparison is strict. With no pages the result is null.
            if (selectedViewHolder == null || Math.abs(selectedViewHolder.itemView.getLeft()) > Math.abs(pageVH.itemView.getLeft())) {
                selectedViewHolder = pageVH;
            }
        }
        return selectedViewHolder;
    }

    @Override
    public boolean isTwoWayAudioEnabled() {
        return true;
    }

    @Override
    public void requestAudioFocus(CameraMemberModel camera) {
        // Requests lasting focus on the music stream. The camera argument does not affect the
        // request, and focus changes come back to onAudioFocusChange.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void abandonAudioFocus() {
        mAudioManager.abandonAudioFocus(this);
    }

    @Override
    public boolean hasConnectivity() {
        return isConnected();
    }

    @Override
    public void updateGridToggleButtonIfCard(int icon, boolean isEnabled) {
        if (mCardGridToggleDelegate != null) {
            mCardGridToggleDelegate.updateCardHeaderInnerButtonState(icon, isEnabled);
        }
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public boolean hasExternalPushToTalkButton() {
        return mExternalPttButtonWrapper != null;
    }

    @Override
    public void showExternalPushToTalkButton(LiveVideoView viewHolder, boolean isPushed) {
        // Acts only for the page currently chosen by getSelectedViewHolder. The slide runs only
        // when the requested state differs from the helper's expanded state, so repeated calls
        // with the same value do nothing.
        if (mExternalPttButtonWrapper != null && mExternalPttButton != null && viewHolder == getSelectedViewHolder()) {
            if (isPushed && !mPttSlideAnimationHelper.isExpanded()) {
                mPttSlideAnimationHelper.performAnimation(6.0F);
                mExternalPttButton.startAnimation(mPttFadeInAnimation);
            } else if (!isPushed && mPttSlideAnimationHelper.isExpanded()) {
                mPttSlideAnimationHelper.performAnimation(6.0F);
                mExternalPttButton.startAnimation(mPttFadeOutAnimation);
            }
        }
    }

    @Override
    public void updateEnhancedModeView(CameraMemberModel cameraMemberModel, boolean isEnabled, int color) {
        // Updates only the first attached view that shows this camera and is streaming it. Views
        // that are not streaming are skipped.
        List<LiveVideoView> liveVideoViews = getVisibleViews();
        for (LiveVideoView liveVideoView : liveVideoViews) {
            LiveVideoPresenter presenter = liveVideoView.getPresenter();
            if (presenter.getSelectedCameraGroup().getSingleMember().equals(cameraMemberModel) &&
                    presenter.isVideoStreamerStreaming(cameraMemberModel)) {

                liveVideoView.updateEnhancedModeView(cameraMemberModel, isEnabled, color);
                break;
            }
        }
    }

    @Override
    public void updateUnenhancedModeView(CameraMemberModel cameraMemberModel, boolean isEnabled) {
        // Unlike the enhanced variant, this does not require the stream to be running. The first
        // attached page showing the camera is updated.
        Iterable<VideoPageViewHolder> pageViewHolders = getVisibleViewHolders();
        for (VideoPageViewHolder vh : pageViewHolders) {
            if (vh.getPresenter().getSelectedCameraGroup().getSingleMember().equals(cameraMemberModel)) {
                vh.updateUnenhancedModeView(cameraMemberModel, isEnabled);
                break;
            }
        }
    }

    @Override
    public void showEnhanceButton(CameraMemberModel cameraMemberModel, boolean isEnabled, boolean isToggleEnabled, int color) {
        // Uses the same match as updateEnhancedModeView, so the button appears only on a page that
        // is actively streaming the camera.
        List<LiveVideoView> liveVideoViews = getVisibleViews();
        for (LiveVideoView liveVideoView : liveVideoViews) {
            LiveVideoPresenter presenter = liveVideoView.getPresenter();
            if (presenter.getSelectedCameraGroup().getSingleMember().equals(cameraMemberModel)
                    && presenter.isVideoStreamerStreaming(cameraMemberModel)) {
                liveVideoView.showEnhanceButton(cameraMemberModel, isEnabled, isToggleEnabled, color);
                break;
            }
        }
    }

    @Override
    public void showEnhanceProgressBar(CameraMemberModel cameraMemberModel, boolean isVisible, boolean isImageControlEnabled) {
        Iterable<VideoPageViewHolder> pageViewHolders = getVisibleViewHolders();
        for (VideoPageViewHolder vh : pageViewHolders) {
            if (vh.getPresenter().getSelectedCameraGroup().getSingleMember().equals(cameraMemberModel)) {
                vh.showEnhanceProgressBar(cameraMemberModel, isVisible, isImageControlEnabled);
                break;
            }
        }
    }

    @Override
    public void stopSeasonalDataLoading(CameraMemberModel cameraMemberModel) {
        // Searches the bound holders rather than only the attached ones, so loading can also stop
        // on a page that has been scrolled off screen but is still bound.
        for (LiveVideoView videoView : getBoundViewHolders()) {
            if (videoView.getPresenter().getSelectedCameraGroup().getSingleMember().equals(cameraMemberModel)) {
                videoView.updateSeasonalDataLoading(false);
                break;
            }
        }
    }


    @Override
    public boolean isVideoStreamingFor(CameraMemberModel cameraMemberModel) {
        // Gives false when no attached view shows the camera. Otherwise it gives that first view's
        // streaming state.
        boolean isSeasonalCallAble = false;
        for (LiveVideoView videoView : getVisibleLiveVideoViews()) {
            if (videoView.getPresenter().getSelectedCameraGroup().getSingleMember().equals(cameraMemberModel)) {
                isSeasonalCallAble = videoView.getPresenter().isVideoStreamerStreaming(cameraMemberModel);
                break;
            }
        }
        return isSeasonalCallAble;
    }

    @Override
    public void lockMenus(boolean menusAreLocked) {
        ((MainActivity) getAlarmActivity()).lockMenuAndHistoryDrawers(menusAreLocked);
    }

    public void onPushToTalk(final boolean isPushed) {
        // Sends the push to the page whose left edge is closest to zero. When no page is attached,
        // the touch is ignored.
        VideoPageViewHolder viewHolder = getSelectedViewHolder();
        if (viewHolder != null) {
            viewHolder.onExternalPushToTalkButtonPushed(isPushed, mExternalPttButtonWrapper);
        }
    }

    @Override
    public void showGeneralOverlay(boolean isShowing) {
    }

    @Override
    public boolean shouldDisplayCameraNameOverlay() {
        return false;
    }

    @Override
    public boolean showOverlayedFullScreenButton() {
        return false;
    }

    @Override
    public void keepScreenOn(boolean keepScreenOn) {
        super.keepScreenOn(keepScreenOn);
    }

    protected void initCameraSpinner(View content) {
        mCameraSpinner = (DynamicWidthSpinner) content.findViewById(R.id.video_camera_spinner);
        // Starts with an empty list. The names are filled in later through updateCameraSelector.
        mCameraSpinnerAdapter = new BrandedSpinnerAdapter(getApplicationInstance(),
                mCameraSpinner, getSpinnerLayout(), R.layout.camera_spinner_item, new ArrayList<String>());
        mCameraSpinner.setAdapter(mCameraSpinnerAdapter);
        mCameraSpinner.setOnDisplayListListener(new DynamicWidthSpinner.OnDisplayListListener() {
            @Override
            public void onDisplayList() {
                // Opening the popup is reported to the presenter, so it can react before the user
                // makes a pick.
                getPresenter().onDisplayList(LiveCameraFragment.this);
            }
        });
        mCameraSpinner.setOnItemSelectedListener(spinnerOnItemSelectedListener);
        mCameraSpinner.setOnSpinnerSetSelectionCalledListener(spinnerOnItemSelectedListener);
        mCameraSpinner.setIsInteractable(isCameraSpinnerInteractable());
        setCameraSpinnerBackground();

        // The container found here, not the spinner itself, is the view whose end margin
        // updateCameraSelectorMargin adjusts.
        mCameraSelectorContainer = content.findViewById(R.id.general_video_overlay);
    }

    protected boolean isCameraSpinnerInteractable() {
        return getResources().getBoolean(R.bool.camera_selector_is_interactable);

    }

    protected void setCameraSpinnerBackground() {
        mCameraSpinner.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.video_camera_spinner_background));
    }

    protected void updateCameraSelectorMargin() {
        RelativeLayout.LayoutParams cameraSpinnerLayoutParams = (RelativeLayout.LayoutParams) mCameraSelectorContainer.getLayoutParams();
        // The dot count is capped at 5, and half the dots' width is added to half the recycler
        // width. For example, with 8 cameras the width for 5 dots is used. If that width is 100
        // and the recycler is 1080 wide, the margin is 50 + 540 = 590.
        int margin = DotsPagerIndicatorDecoration.getTotalDotIndicatorWidth(
                Math.min(getPresenter().getNumberOfCameras(), 5)) / 2 + (mRecyclerWidth / 2);
        cameraSpinnerLayoutParams.setMarginEnd(margin);
        mCameraSelectorContainer.setLayoutParams(cameraSpinnerLayoutParams);
    }

    protected int getSpinnerLayout() {
        return R.layout.camera_spinner_layout_item;
    }

    private void updateCameraSelectorHeight(int itemSize) {
        // Applies only with more than 4 names and while the fragment is added. It reaches
        // Spinner's private mPopup field by reflection and caps the popup at four item heights;
        // for example, an item height of 48 gives 192. If the field is missing or of another type,
        // the error is logged and the default height is kept.
        if (itemSize > 4 && isAdded()) {
            try {
                Field popup = Spinner.class.getDeclaredField("mPopup");
                popup.setAccessible(true);
                ListPopupWindow popupWindow = (ListPopupWindow) popup.get(mCameraSpinner);

                int itemHeight = getViewContext().getResources().getDimensionPixelSize(R.dimen.video_camera_dropdown_item);
                popupWindow.setHeight(itemHeight * 4);
            } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
                AlarmLogger.e(e, "Camera Selector popup field not found on LiveCameraFragment");
            }
        }
    }

    @Override
    public void updateCameraSelector(List<String> cameraNames, boolean enabled) {
        // Does nothing before initCameraSpinner has run. Otherwise it replaces the whole list,
        // sets whether the spinner is enabled, and then caps the popup height.
        if (mCameraSpinnerAdapter != null) {
            mCameraSpinnerAdapter.clear();
            mCameraSpinnerAdapter.addAll(cameraNames);
            mCameraSpinnerAdapter.notifyDataSetChanged();
            mCameraSpinner.setEnabled(enabled);

            updateCameraSelectorHeight(cameraNames.size());
        }
    }

    @Override
    public void cameraGroupChanged(CameraGroupModel cameraGroup, boolean shouldAutoStart) {
        // Every matching attached page is updated, with no stop after the first match. The two-way
        // audio UI is hidden before the page is rebound to the group.
        for (VideoPageViewHolder pageVH : getVisibleViewHolders()) {
            if (pageVH.getPresenter().getSelectedCameraGroup().equals(cameraGroup)) {
                pageVH.showTwoWayAudioUi(false);
                pageVH.setCameraItem(cameraGroup, shouldAutoStart);
            }
        }
    }

    @Override
    public void startTroubleshootView(int cameraId) {
        startNewFragment(TroubleshootWebViewFragment.newInstance(cameraId,
                TroubleConditionTypeEnum.CAMERA_NOT_COMMUNICATING), true);
    }

    protected void addDotsIndicator() {
        // Removing the decoration first keeps exactly one copy on the recycler, however many times
        // the pages are reset.
        mRecyclerViewPager.removeItemDecoration(mDotsPagerIndicator);
        mRecyclerViewPager.addItemDecoration(mDotsPagerIndicator);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that arrive with no stored requester are dropped. Clearing the field afterwards
        // stops a later result from reaching a stale page.
        if (mViewHolderRequestingPermission != null) {
            mViewHolderRequestingPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
            mViewHolderRequestingPermission = null;
        }
    }

    @Override
    public void startCameraSettingsView() {
        // Not implemented.
    }

    @Override
    public void disableSettingsButton() {
        // Not implemented.
    }

    @Override
    public void showNoCameraItemsView() {
        if (mNoCamerasView != null) {
            mNoCamerasView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void vibrate() {
        mVibrator.vibrate();
    }

    @Override
    public String getEventSource() {
        // Reading the source also removes it from the fragment arguments, so it is taken from them
        // a single time.
        return BundleUtils.getAndRemoveString(getArguments(), "EVENT_SOURCE");
    }

    @Override
    public void showRecordNowDialog(CameraMemberModel selectedCamera) {
        Bundle dialogBundle = new Bundle();
        // The MAC stored here is read back in onDialogFinished under the same key, once the
        // record-now dialog returns result 1.
        dialogBundle.putString("SELECTED_CAMERA_MAC", selectedCamera.getMacAddress());
        showDialog(2, dialogBundle, null);
    }

    @Override
    public void startDoorbellStream(int camId) {
        startActivity(DoorbellStreamActivity.getDoorbellStreamIntent(getAlarmActivity(), camId, "Dashboard"));
    }

    @Override
    public void showStreamingNotSupportedDialog() {
        showGenericFragmentDialog(R.string.skybell_streaming_not_supported);
    }

    @Override
    public void setCardHeaderInnerButtonIcon(int imageResourceId) {
        if (mCardGridToggleDelegate != null) {
            mCardGridToggleDelegate.setCardHeaderInnerButtonIcon(imageResourceId);
        }
    }

    @Override
    public int getCurrentRecyclerIndex() {
        // Reports the adapter position of the first attached child. This is -1 when the view does
        // not exist.
        return mRecyclerViewPager == null ? -1 : mRecyclerViewPager.getChildAdapterPosition(mRecyclerViewPager.getChildAt(0));
    }

    @Override
    public void showVideoRecordingToast() {
        showToastFromBackground(R.string.live_video_recording_toast);
    }

    @Override
    public void showPresetsDialog(CameraMemberModel selectedCamera) {
        Bundle dialogBundle = new Bundle();
        dialogBundle.putString("SELECTED_CAMERA_MAC", selectedCamera.getMacAddress());
        // Both values travel in the dialog bundle and come back in onDialogFinished's code 3
        // branch, together with the preset that was picked.
        dialogBundle.putBoolean("CAMERA_SUPPORTS_ENHANCED_MODE", selectedCamera.supportsEnhancedMode());

        showDialog(3, dialogBundle, selectedCamera.getPanTiltPresetItems());
    }

    @Override
    public void showPanTiltInstructionDialog() {
        showDialog(4, null, null);
    }

    @Override
    public void showDoubleTapToExpandInstructionDialog() {
        showDialog(5, null, null);
    }

    @Override
    public void showSeasonalOverlayInstructionDialog() {
        showDialog(6, null, null);
    }

    @Override
    public void showSeasonalOverlay(SeasonalOverlayData seasonalOverlayData) {
        final Intent intent = SeasonalOverlayActivity.newIntent(getActivity(), seasonalOverlayData);
        startActivity(intent);
    }

    @Override
    public void startFullscreenLiveVideoView(CameraMemberModel camera) {
        String camMacAddress = camera == null ? null : camera.getMacAddress();
        Bundle fragmentArgs = BundleUtils.newBundle("MAC_ADDRESS", camMacAddress);
        // Pass along the camera types we chose
        boolean showDoorbells = BundleUtils.getBoolean(getArguments(), "EXTRA_INCLUDE_DOORBELL_CAMS");
        fragmentArgs.putBoolean("EXTRA_INCLUDE_DOORBELL_CAMS", showDoorbells);

        Intent intent = LandscapeFullscreenActivity.getLandscapeFullscreenActivityIntent(getContext(),
                new LandscapeFullscreenActivity.LiveLazyFragmentInitializer(),
                fragmentArgs, true, getPresenter().returningToAdtDashboard());
        startActivity(intent);
    }

    @Override
    public void scrollRecyclerToPosition(int indexToScrollTo) {
        if (mOnPageSnappedListener != null) {
            // Schedules a snap report before the jump, so that a page-snapped callback still
            // follows a position change that involves no swipe.
            mOnPageSnappedListener.scheduleOnPageSnappedCallback(mRecyclerViewPager);
        }
        mRecyclerViewPager.scrollToPosition(indexToScrollTo);
    }

    @Override
    public void notifyDataSetChanged(List<BoundedCameraGroupModel> viewPagerItems) {
        if (mOnPageSnappedListener != null) {
            // Resets the snap listener's last position, so the first snap in the new page list is
            // reported even if it has the same index as before.
            mOnPageSnappedListener.resetPosition();
        }

        addDotsIndicator();
        mSwipePageAdapter.setAdapterItems(viewPagerItems);
        mSwipePageAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCameraGroupSpinnerPosition(int indexOfSelectedCamera, CameraSelectionOriginatedFrom selectedFromSpinner) {
        if (mCameraSpinner != null) {
            // The origin passed here reaches SpinnerOnItemSelectedListener through
            // DynamicWidthSpinner, before the selection callback fires.
            mCameraSpinner.setSelection(indexOfSelectedCamera, selectedFromSpinner);
        }
    }

    @Override
    public void onCardHeaderButtonClicked() {
        getPresenter().cardHeaderInnerButtonClicked();
    }

    public void registerCardHeaderInnerButton(CardHeaderInnerButtonDelegate cardGridToggleDelegate) {
        mCardGridToggleDelegate = cardGridToggleDelegate;
    }

    public void unregisterCardHeaderInnerButton() {
        mCardGridToggleDelegate = null;
    }

    protected LiveVideoView getCurrentVisibleView() {
        List<LiveVideoView> visibleViews = getVisibleLiveVideoViews();
        return visibleViews.isEmpty() ? null : visibleViews.get(0);
    }

    private void initCameraSpinnerCloseListener() {
        if (mCameraSpinner != null) {
            mCameraSpinner.setOnCloseListener(new DynamicWidthSpinner.OnSpinnerCloseListener() {
                @Override
                public void onSpinnerClosed() {
                    // When the popup closes, camera controls are debounced on the first attached
                    // view for the camera last chosen. Nothing happens when either the camera or
                    // the view is missing.
                    CameraMemberModel lastCameraSelected = getPresenter().getLastCameraMemberModel();
                    LiveVideoView currentVisibleLiveVideoView = getCurrentVisibleView();
                    if (currentVisibleLiveVideoView != null && lastCameraSelected != null) {
                        currentVisibleLiveVideoView.getPresenter().debounceCameraControls(lastCameraSelected);
                    }
                }
            });
        }
    }

    @Override
    public boolean getSpinnerIsOpenState() {
        // Gives false before the spinner exists. Otherwise it reports whether the spinner has
        // begun opening.
        return mCameraSpinner != null ? mCameraSpinner.getOpenInitiated() : false;
    }
}
