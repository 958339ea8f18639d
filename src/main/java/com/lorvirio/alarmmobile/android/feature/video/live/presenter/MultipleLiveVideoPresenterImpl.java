/*
 * Runs a screen that shows several live camera streams. It loads the camera list, either from a
 * cached response or by a request through its client, and builds single-camera and grid groups
 * from it in a CameraGroupModelManager. It then drives the view's camera spinner, its paging
 * recycler and the child LiveVideoView holders. Responses come in through onUpdate and are acted
 * on only when their "tag_from_view" equals this presenter's tag; they are then sent on to
 * handlers for camera lists, enhance and unenhance, pan-tilt presets and seasonal overlay data.
 * State shared between methods includes the single or grid view mode, the origin of the next
 * recycler page snap, and saved spinner/recycler position pairs that link updateView, view-mode
 * toggling and page-snap handling. The tag ("Dashboard", "Feature Screen" or "Fullscreen") changes
 * grouping, play-all and auto-start behaviour.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.presenter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.database.LocalCameraSettingsManager;
import com.lorvirio.alarmmobile.android.feature.seasonaloverlay.view.SeasonalOverlayData;
import com.lorvirio.alarmmobile.android.feature.seasonaloverlay.webservice.response.GetSeasonalOverlayDataResponse;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.MultipleLiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.model.BoundedCameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModelManager;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.UnboundedCameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.util.CameraSelectionOriginatedFrom;
import com.lorvirio.alarmmobile.android.feature.video.live.webservice.response.EnhanceCameraResponse;
import com.lorvirio.alarmmobile.android.feature.video.live.webservice.response.UnenhanceCameraResponse;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.presenter.video.BaseVideoPresenterMvp;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.BundleUtils;
import com.lorvirio.alarmmobile.android.util.FileUtils;
import com.lorvirio.alarmmobile.android.util.FloatTriplet;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.VideoUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.SetCameraResolutionRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetCameraListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDoorbellCameraListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPreset;
import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPresetResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds on the base video presenter, with the client type made in createClient. The tag is final,
 * so one instance always serves a single screen kind, and every tagged request it sends carries
 * that tag.
 */
public class MultipleLiveVideoPresenterImpl extends BaseVideoPresenterMvp<MultipleLiveVideoView, MultipleLiveVideoClient> implements MultipleLiveVideoPresenter {

    /**
     * -1 means no device id was given; filterCameraListIfNeeded then falls back to mMacAddress
     * when limiting to one camera.
     */
    private int mDeviceId = -1;
    /**
     * Used both to filter the list down to one camera and, in getLastCameraGroupSelected, to
     * override the saved selection with this camera's single group.
     */
    private String mMacAddress;
    /**
     * Only when true is the list narrowed to one camera; doorbell cameras are merged only when
     * this is false.
     */
    private boolean mLimitToOneCamera;
    /**
     * Set true at the end of each completed updateView and false once streaming is attempted or
     * play all is clicked; shouldShowPlayAllButton reads it only for the Dashboard tag.
     */
    private boolean mShowPlayAllButton;
    /**
     * True while the recycler holds single-camera groups, false while it holds grid groups;
     * updateView and switchViewModeAndScrollRecyclerToPosition keep it in step with the data given
     * to the view.
     */
    private boolean mIsSingleViewMode;
    private final CameraGroupModelManager mCameraGroupModelManager = new CameraGroupModelManager();
    private boolean mIncludeDoorbellCameras;
    private final String mTag;
    private final String mAllCamerasDescription;
    private boolean mReturningToAdtDashboard;
    /**
     * Makes sure a drag notifies the visible views only once until the scroll goes idle again.
     */
    private boolean mIsSwiping;
    /**
     * Origin of the next page snap. onPageSnappedHelper reads it and then resets it to SWIPE, so
     * any other origin must be set just before the scroll it causes.
     */
    private CameraSelectionOriginatedFrom mRecyclerEventTracker;
    private boolean mCameraSpinnerAnimationInitiated;
    /**
     * The last [spinner, recycler] pair of a standalone single-camera page that was snapped to;
     * reused when toggling from grid back to single view. It stays null until the first such snap.
     */
    private int[] mLastSingleCameraGroupSpinnerRecyclerPos;
    /**
     * The [spinner, recycler] pair computed by the last updateView. It is used once by
     * switchViewModeAndScrollRecyclerToPosition when the spinner position matches, then cleared.
     */
    private int[] mSpinnerRecyclerPosPairPreViewUpdate;
    /**
     * Cached camera list response; shouldRefreshCard reloads it so doRefreshCalled can rebuild
     * groups without a network request.
     */
    private GetCameraListResponse mLastResponse;
    private boolean mShouldAutoStartWhenSwiping;
    /**
     * Read once at construction, so saved last-selection settings are keyed to this customer id,
     * while requests read getSelectedCustomerId() again on each call.
     */
    private final int mSelectedCustomerId;
    /**
     * Brand accent color, used to highlight cameras that are in enhanced mode.
     */
    private final int mEnhancedModeAnimColor;

    public MultipleLiveVideoPresenterImpl(AlarmApplication alarmApplication, String tag, boolean includeDoorbellCameras, boolean returningToAdtDashboard,
                                          String allCamerasDescription) {
        super(alarmApplication);
        mTag = tag;
        mIncludeDoorbellCameras = includeDoorbellCameras;
        mReturningToAdtDashboard = returningToAdtDashboard;
        mSelectedCustomerId = mAlarmApplication.getSelectedCustomerId();
        mAllCamerasDescription = allCamerasDescription;
        mEnhancedModeAnimColor = mAlarmApplication.getBrandingManager().getAccentColor();
        // Starts as UPDATE so the first snap after loading is neither logged as a swipe or
        // selection nor forced to auto-start, and does not move the spinner.
        mRecyclerEventTracker = CameraSelectionOriginatedFrom.UPDATE;
    }

    @Override
    protected MultipleLiveVideoClient createClient() {
        // The client receives this presenter; tagged requests later pass mTag so that onUpdate can
        // match their responses.
        return new MultipleLiveVideoClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Passing false clears the auto-start flag, so a Dashboard card that comes back does not
        // start streams on swipe until the user plays again.
        MultipleLiveVideoView view = getView();
        if (view != null) {
            hasAttemptedToStream(view, false);
        }
    }

    @Override
    public boolean shouldRefreshCard() {
        // Always returns true; the side effect refreshes mLastResponse from the cache so the next
        // doRefreshCalled can render without a request.
        mLastResponse = mAlarmApplication.getCachedResponse(GetCameraListResponse.class);
        return true;
    }

    @Override
    public void doRefreshCalled(MultipleLiveVideoView view) {
        // Resets the attempt state first, so refreshed holders start without auto-start unless the
        // tag forces it.
        hasAttemptedToStream(view, false);

        // With no cached list a request is sent; its result arrives through onUpdate and
        // handleGetCameraListResponse, which renders the view.
        if (mLastResponse == null) {
            mLastResponse = mAlarmApplication.getCachedResponse(GetCameraListResponse.class);
            getClient().doCameraListRequest(mAlarmApplication.getSelectedCustomerId(), mTag, false);
        } else {
            List<CameraListItem> cameraList = filterCameraListIfNeeded(mLastResponse.getCameraList());
            // The second argument is false only for the Feature Screen tag;
            // handleGetCameraListResponse builds groups the same way.
            mCameraGroupModelManager.updateCameraList(cameraList, !mTag.equals("Feature Screen"), mAllCamerasDescription);

            // Unlike handleGetCameraListResponse, an empty result here leaves the view as it is
            // rather than showing the no-cameras view.
            if (!mCameraGroupModelManager.isEmpty()) {
                updateView(view);
            }
        }
    }

    private void setShowPlayAllButton(boolean showPlayAllButton) {
        mShowPlayAllButton = showPlayAllButton;
    }

    @Override
    public boolean shouldShowPlayAllButton() {
        // Only the Dashboard tag can show the header play-all button; Feature Screen, Fullscreen
        // and any other tag return false.
        boolean shouldShowPlayAllButton=false;
        switch(mTag){
            case "Dashboard":
                shouldShowPlayAllButton=mShowPlayAllButton;
                break;
            case "Feature Screen":
            case "Fullscreen":
                break;

        }
        return shouldShowPlayAllButton;
    }

    @Override
    public boolean isSingleViewMode() {
        return mIsSingleViewMode;
    }

    /**
     * Returns [spinner position, recycler position]. A standalone single-camera group gets its
     * spinner index by identifier and its index in the single list. Grid groups and grid subgroups
     * get spinner 0 and their index in the grid list. A negative entry means "not found", which
     * updateView checks.
     */
    private int[] getSpinnerRecyclerPositions(BoundedCameraGroupModel recyclerCameraGroup) {
        int[] spinnerRecyclerPositions = new int[2];
        if (recyclerCameraGroup.isSingleCameraGroup() && !recyclerCameraGroup.isGridViewSubGroup()) {
            spinnerRecyclerPositions[0] = mCameraGroupModelManager.getSingleCameraGroupPositionByIdentifier(recyclerCameraGroup);
            spinnerRecyclerPositions[1] = mCameraGroupModelManager.getSingleCameraGroupPosition(recyclerCameraGroup);
        } else {
            spinnerRecyclerPositions[0] = 0;
            spinnerRecyclerPositions[1] = mCameraGroupModelManager.getGridCameraGroupPosition(recyclerCameraGroup);
        }

        return spinnerRecyclerPositions;
    }

    /**
     * Maps the single camera at the current recycler index to the grid group that contains it, so
     * toggling to grid keeps that camera on screen. It returns [-1, -1] when no grid group holds
     * it, and callers then do nothing.
     */
    private int[] getSpinnerRecyclerPositionsForGrid(int currentRecyclerIndex) {
        BoundedCameraGroupModel recyclerCameraGroup = mCameraGroupModelManager.getSingleCameraGroup(currentRecyclerIndex);
        int gridViewRecyclerIndex = mCameraGroupModelManager.gridCameraGroupContains(recyclerCameraGroup.getSingleMember());
        if (gridViewRecyclerIndex < 0) {
            return new int[]{-1, -1};
        }
        return new int[]{0, gridViewRecyclerIndex};
    }

    /**
     * In single mode, head to the grid holding the current camera. In grid mode, go back to the
     * last single camera snapped to, or to the manager's default pair if none has been snapped
     * yet.
     */
    private int[] getSpinnerRecyclerPositionsForSwitchingViewMode(int currentRecyclerIndex) {
        return mIsSingleViewMode ? getSpinnerRecyclerPositionsForGrid(currentRecyclerIndex)
                : mLastSingleCameraGroupSpinnerRecyclerPos == null ? mCameraGroupModelManager.getDefaultSingleCameraGroupPositions()
                : mLastSingleCameraGroupSpinnerRecyclerPos;
    }

    /**
     * Never returns null. A null input becomes an empty list, even when limiting is on, because
     * the first branch needs a non-null list. When limiting, a device id other than -1 wins over
     * the MAC address; with neither set, nothing matches and the full list is kept.
     */
    private List<CameraListItem> filterCameraListIfNeeded(List<CameraListItem> cameraList) {
        if (mLimitToOneCamera && cameraList != null) {
            List<CameraListItem> filteredCameras = new ArrayList<>();
            if (mDeviceId != -1) {
                VideoUtils.filterCameraList(cameraList, filteredCameras, mDeviceId);
            } else if (!StringUtils.isNullOrEmpty(mMacAddress)){
                VideoUtils.filterCameraList(cameraList, filteredCameras, mMacAddress);
            }

            if (filteredCameras.size() > 0) { // keep the full list when no camera matched
                cameraList = filteredCameras;
            }
        } else {
            if (cameraList == null) {
                cameraList = new ArrayList<>();
            }

            if (mIncludeDoorbellCameras) {
                // Doorbells are added to a new list so the response's own camera list is not
                // changed.
                ArrayList<CameraListItem> allCams = new ArrayList<>(cameraList);
                GetDoorbellCameraListResponse doorbellCameraListResponse = mAlarmApplication.getCachedResponse(GetDoorbellCameraListResponse.class);
                // Without a cached doorbell response, only the regular cameras are used.
                if (doorbellCameraListResponse != null) {
                    allCams.addAll(doorbellCameraListResponse.getDoorbellCameraList());
                }

                cameraList = allCams;
            }
        }

        return cameraList;
    }

    @Override
    public boolean hasCameraItems() {
        return mCameraGroupModelManager.hasGroups();
    }

    /**
     * Each response type is handled only when the request's "tag_from_view" extra equals mTag;
     * responses for another screen tag are ignored.
     */
    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle extraData) {
        if (response instanceof GetCameraListResponse) {
            String tag = extraData.getString("tag_from_view", "");
            if (mTag.equals(tag)) {
                handleGetCameraListResponse((GetCameraListResponse) response);
            }
        } else if (response instanceof EnhanceCameraResponse){
            String tag = extraData.getString("tag_from_view", "");
            if (mTag.equals(tag)) {
                handleEnhanceCameraResponse((EnhanceCameraResponse) response, extraData);
            }
        } else if (response instanceof UnenhanceCameraResponse){
            String tag = extraData.getString("tag_from_view", "");
            if (mTag.equals(tag)) {
                handleUnenhanceCameraResponse((UnenhanceCameraResponse) response, extraData);
            }
        } else if (response instanceof PanTiltPresetResponse) {
            String tag = extraData.getString("tag_from_view", "");
            if (mTag.equals(tag)) {
                handlePanTiltPresetResponse((PanTiltPresetResponse) response, extraData);
            }
        } else if (response instanceof GetSeasonalOverlayDataResponse) {
            String tag = extraData.getString("tag_from_view", "");
            if (mTag.equals(tag)) {
                handleSeasonalDataOverlayResponse((GetSeasonalOverlayDataResponse) response, extraData);
            }
        }
    }

    private CameraMemberModel getCamera(String macAddress) {
        return mCameraGroupModelManager.getCameraMemberByMac(macAddress);
    }

    private void handlePanTiltPresetResponse(PanTiltPresetResponse response, Bundle extraData) {
        // The MAC address and preset are read from the request extras, so the preset that was sent
        // decides the new mode.
        String macAddress = extraData.getString("MAC_ADDRESS");
        PanTiltPreset preset = extraData.getParcelable("PANTILT_PRESET");

        // failures are ignored
        boolean commandSucceeded = response.getCameraRequestStatus() == 0;

        if (commandSucceeded) {
            CameraMemberModel camera = getCamera(macAddress);
            // Only cameras that support enhanced mode track it; an enhanced preset puts the camera
            // in enhanced mode and any other preset takes it out.
            if (camera != null && camera.supportsEnhancedMode()) {
                camera.setIsInEnhancedMode(preset.isEnhancedPreset());
                MultipleLiveVideoView view = getView();
                if (view != null) {
                    final boolean isCameraEnhanced = camera.isIsInEnhancedMode();
                    // The enhanced flag is passed for both boolean arguments, with the accent
                    // color when enhanced and black otherwise.
                    view.showEnhanceButton(camera, isCameraEnhanced, isCameraEnhanced, isCameraEnhanced ? mEnhancedModeAnimColor : Color.BLACK);
                }
            }
        }
    }

    private void handleSeasonalDataOverlayResponse(GetSeasonalOverlayDataResponse response, Bundle extraData) {
        // The MAC address is taken out of the extras as it is read.
        String macAddress = BundleUtils.getAndRemoveString(extraData, "MAC_ADDRESS");
        MultipleLiveVideoView view = getView();
        if(view != null) {
            CameraMemberModel cameraMemberModel = getCamera(macAddress);
            if (cameraMemberModel != null) {
                // The loading indicator stops for every matching response, even when the overlay
                // is not opened.
                view.stopSeasonalDataLoading(cameraMemberModel);

                // Opens the overlay only if the request is still pending and the view is still
                // streaming this camera. onPause clears the pending flag, so a response that
                // arrives late or after a camera switch only stops the spinner.
                if (isProcessingRequest() && view.isVideoStreamingFor(cameraMemberModel)) {
                    // Clears the streaming attempt state and the pending flag before leaving for
                    // the overlay, so a second response cannot open it again.
                    hasAttemptedToStream(view, false);
                    setProcessingRequest(false);

                    File file = FileUtils.getFileForSeasonalOverlay(getView().getViewContext());
                    if (file != null) {
                        // Any earlier overlay image is deleted before the new frame is saved to
                        // the same file.
                        if (file.exists()) {
                            file.delete();
                        }

                        Bitmap frame = response.getFrame();

                        if (frame == null) {
                            AlarmLogger.e("Could not open the SeasonalOverlayActivity because the frame is null");
                        } else {

                            FileUtils.saveBitmap(file, frame);
                            // The overlay gets the saved file's URI, the response text and paths,
                            // and the frame's width and height as a two-item array.
                            getView().showSeasonalOverlay(new SeasonalOverlayData(Uri.fromFile(file), response.getSeasonalOverlayTitle(),
                                    response.getSeasonalOverlayBody(), response.getShareTitle(), response.getShareBody(), response.getSeasonalOverlayPaths(),
                                    new int[]{frame.getWidth(), frame.getHeight()}));
                        }
                    }
                }
            }
        }
    }

    /**
     * Filters the list, rebuilds the groups, then shows either the no-cameras view or the full
     * view update; with no view attached only the groups are rebuilt.
     */
    public void handleGetCameraListResponse(GetCameraListResponse response) {
        List<CameraListItem> cameraList = filterCameraListIfNeeded(response.getCameraList());
        mCameraGroupModelManager.updateCameraList(cameraList, !mTag.equals("Feature Screen"), mAllCamerasDescription);
        MultipleLiveVideoView view = getView();
        if (view != null) {
            if (mCameraGroupModelManager.isEmpty()) {
                view.showNoCameraItemsView();
            } else {
                updateView(view);
            }
        }
    }

    /**
     * Picks the group to show (saved or MAC override, based on spinner entry 0), works out its
     * positions, and stops with a log if either position is negative. It then sets the mode, gives
     * the recycler its data, fills the spinner, and scrolls, in that order.
     */
    private void updateView(MultipleLiveVideoView view) {
        BoundedCameraGroupModel recyclerCameraGroup = getLastCameraGroupSelected(mCameraGroupModelManager.getCameraGroup(0));
        int[] spinnerRecyclerPositions = getSpinnerRecyclerPositions(recyclerCameraGroup);
        if (spinnerRecyclerPositions[0] < 0 || spinnerRecyclerPositions[1] < 0) {
            AlarmLogger.e(String.format(Locale.US, "Spinner or recycler position can't be < 0 - spinner: %d recycler: %d", spinnerRecyclerPositions[0], spinnerRecyclerPositions[1]));
            return;
        }

        mIsSingleViewMode = recyclerCameraGroup.isSingleCameraGroup() && !recyclerCameraGroup.isGridViewSubGroup();
        // Saved so that the next mode switch for this same spinner position reuses this recycler
        // position once instead of working it out again.
        mSpinnerRecyclerPosPairPreViewUpdate = spinnerRecyclerPositions;
        // The recycler receives the single or grid list that matches the chosen group.
        view.notifyDataSetChanged(getRecyclerCameraGroups(recyclerCameraGroup));
        view.updateCameraSelector(mCameraGroupModelManager.getCameraGroupDescriptions(), isCameraSelectorEnabled());
        view.setCameraGroupSpinnerPosition(spinnerRecyclerPositions[0], CameraSelectionOriginatedFrom.UPDATE);
        view.scrollRecyclerToPosition(spinnerRecyclerPositions[1]);
        // The icon shows the mode the toggle would switch to: the grid icon while in single view.
        // Visibility comes from showGridViewToggle, which always returns false.
        view.updateGridToggleButtonIfCard(mIsSingleViewMode ? R.drawable.icn_grid_view : R.drawable.icn_single_view, showGridViewToggle());
        // The play-all flag becomes true only after a full update; early returns leave it
        // unchanged.
        setShowPlayAllButton(true);
    }

    /**
     * Feature Screen always pages through single groups. Other tags use the single list for a
     * standalone single group and the grid list otherwise.
     */
    private List<BoundedCameraGroupModel> getRecyclerCameraGroups(BoundedCameraGroupModel cameraGroup) {
        return mTag.equals("Feature Screen") ? mCameraGroupModelManager.getSingleCameraGroups() :
                cameraGroup.isSingleCameraGroup() && !cameraGroup.isGridViewSubGroup() ?
                        mCameraGroupModelManager.getSingleCameraGroups() : mCameraGroupModelManager.getGridCameraGroups();
    }

    @Override
    public void onCreateOptionsMenu() {
        // Without the video settings permission, the settings button is disabled when the menu is
        // built.
        if (!hasViewChangeVideoSettingsPermission()) {
            getView().disableSettingsButton();
        }
    }

    @Override
    public void settingsMenuItemClicked() {
        getView().startCameraSettingsView();
    }

    /**
     * Swipe handling needs at least two groups; with one group the drag and idle callbacks do
     * nothing.
     */
    private boolean shouldSwipe() {
        return mCameraGroupModelManager.hasAtLeastTwoGroups();
    }

    /**
     * The spinner is enabled only when there are at least two groups to choose from.
     */
    private boolean isCameraSelectorEnabled() {
        return mCameraGroupModelManager.hasAtLeastTwoGroups();
    }

    @Override
    public void onTokenExpired() {
        // Asks for the camera list again, passing true where doRefreshCalled passes false.
        getClient().doCameraListRequest(mAlarmApplication.getSelectedCustomerId(), mTag, true);
    }

    @Override
    public void keepScreenOn(boolean keepOn) {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            view.keepScreenOn(keepOn);
        }
    }

    @Override
    public boolean showOverlayedFullScreenButton() {
        MultipleLiveVideoView view = getView();
        // This and the similar getters below return false when no view is attached.
        return view == null ? false : view.showOverlayedFullScreenButton();
    }

    @Override
    public boolean isFullscreen() {
        MultipleLiveVideoView view = getView();
        return view == null ? false : view.isFullscreen();
    }

    @Override
    public void showGeneralOverlay(boolean show) {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            view.showGeneralOverlay(show);
        }
    }

    @Override
    public boolean shouldDisplayCameraNameOverlay() {
        MultipleLiveVideoView view = getView();
        return view == null ? false : view.shouldDisplayCameraNameOverlay();
    }

    @Override
    public boolean hasConnectivity() {
        MultipleLiveVideoView view = getView();
        return view == null ? false : view.hasConnectivity();
    }

    @Override
    public boolean isTwoWayAudioEnabled() {
        MultipleLiveVideoView view = getView();
        return view == null ? false : view.isTwoWayAudioEnabled();
    }

    @Override
    public boolean hasExternalPushToTalkButton() {
        MultipleLiveVideoView view = getView();
        return view == null ? false : view.hasExternalPushToTalkButton();
    }

    @Override
    public void showExternalPushToTalkButton(LiveVideoView liveVideoView, boolean hasStreamingPermission) {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            view.showExternalPushToTalkButton(liveVideoView, hasStreamingPermission);
        }
    }

    @Override
    public void playButtonClicked() {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            hasAttemptedToStream(view, true);
        }
    }

    @Override
    public void registerAudioFocus(CameraMemberModel cameraMember) {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            view.requestAudioFocus(cameraMember);

            List<LiveVideoView> visibleViews = view.getVisibleViews();
            if (visibleViews != null) {
                for (LiveVideoView visibleLiveVideoView : visibleViews) {
                    LiveVideoGroupPresenter visibleLiveVideoGroupPresenter = visibleLiveVideoView.getPresenter();
                    if (!visibleLiveVideoGroupPresenter.isHandlingCamera(cameraMember)) {
                        visibleLiveVideoGroupPresenter.setSpeakerEnabled(false);
                    }
                }
            }
        }
    }

    @Override
    public void unregisterAudioFocus() {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            List<LiveVideoView> visibleViews = view.getVisibleViews();
            if (visibleViews != null) {
                for (LiveVideoView visibleLiveVideoView : visibleViews) {
                    LiveVideoGroupPresenter visibleLiveVideoGroupPresenter = visibleLiveVideoView.getPresenter();
                    if (visibleLiveVideoGroupPresenter.isSpeakerEnabled()) {
                        return;
                    }
                }

                view.abandonAudioFocus();
            }
        }
    }

    @Override
    public void requestRecordAudioPermission(LiveVideoView liveVideoView, int requestCode) {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            view.requestRecordAudioPermissions(liveVideoView, requestCode);
        }
    }

    @Override
    public boolean hasRecordAudioPermission() {
        MultipleLiveVideoView view = getView();
        return view == null ? false : view.hasRecordAndAudioPermission();
    }

    @Override
    public int determineResolutionForAutoMode() {
        MultipleLiveVideoView view = getView();
        return view == null ? 1 : view.determineResolutionForAutoMode();
    }

    @Override
    public MultipleLiveVideoView getMultipleLiveVideoView() {
        return getView();
    }

    @Override
    public int getEnhancedModeAnimColor() {
        return mEnhancedModeAnimColor;
    }

    @Override
    public void onPause() {
        super.onPause();
        MultipleLiveVideoView view = getView();
        if (view != null) {
            List<LiveVideoView> liveVideoViews = view.getVisibleViews();
            for (LiveVideoView liveVideoView : liveVideoViews) {
                liveVideoView.onPause();
            }

            setProcessingRequest(false);
        }
    }

    /**
     * The default is spinner entry 0 when it is bounded, otherwise the manager's default grid
     * group. The saved group id and grid flag for this customer are then tried. A set MAC address
     * replaces both with that camera's single group, for example the MAC string with
     * isGridViewModel false. If the lookup finds nothing, the default is returned.
     */
    private BoundedCameraGroupModel getLastCameraGroupSelected(CameraGroupModel spinnerFirstCameraGroup) {
        BoundedCameraGroupModel defaultCameraGroup = null;
        if (spinnerFirstCameraGroup instanceof BoundedCameraGroupModel) {
            defaultCameraGroup = (BoundedCameraGroupModel)spinnerFirstCameraGroup;
        } else {
            defaultCameraGroup = mCameraGroupModelManager.getDefaultGridCameraGroup();
        }

        String cameraGroupIdentifier = mAlarmApplication.getLocalCameraSettingsManager().getLastLiveCameraGroupSelectedId(mSelectedCustomerId, defaultCameraGroup.getIdentifier());
        boolean isGridViewModel = mAlarmApplication.getLocalCameraSettingsManager().isLastCameraGroupSelectedFromGridView(mSelectedCustomerId);

        if (!StringUtils.isNullOrEmpty(mMacAddress)) {
            cameraGroupIdentifier = mMacAddress;
            isGridViewModel = false;
        }

        BoundedCameraGroupModel cameraGroup = mCameraGroupModelManager.getBoundedCameraGroupByIdentifier(cameraGroupIdentifier, isGridViewModel);
        if (cameraGroup != null) {
            defaultCameraGroup = cameraGroup;
        }

        return defaultCameraGroup;
    }

    /**
     * Saves the selection per customer; single groups also store their identifier as the last
     * single camera MAC. The grid-subgroup flag is saved so getLastCameraGroupSelected looks in
     * the right list.
     */
    private void setLastCameraGroupSelected(BoundedCameraGroupModel cameraGroup) {
        AlarmLogger.d("setLastCameraGroupSelected: " + cameraGroup + " identifier: " + cameraGroup.getIdentifier());
        if (cameraGroup.isSingleCameraGroup()) {
            mAlarmApplication.getLocalCameraSettingsManager().setLastLiveCameraSelectedMac(mSelectedCustomerId, cameraGroup.getIdentifier());
        }

        mAlarmApplication.getLocalCameraSettingsManager().setLastLiveCameraGroupSelectedId(mSelectedCustomerId, cameraGroup.getIdentifier(), cameraGroup.isGridViewSubGroup());
    }

    /**
     * Uses the saved MAC, with the default group's identifier as the fallback key; if no single
     * group matches, the default group is returned.
     */
    private BoundedCameraGroupModel getLastSingleCameraGroupSelected(BoundedCameraGroupModel defaultCameraGroup) {
        String cameraMac = mAlarmApplication.getLocalCameraSettingsManager().getLastLiveCameraSelectedMac(mSelectedCustomerId, defaultCameraGroup.getIdentifier());
        BoundedCameraGroupModel recyclerCameraGroup = mCameraGroupModelManager.getBoundedCameraGroupByIdentifier(cameraMac, false);

        return recyclerCameraGroup != null ? recyclerCameraGroup : defaultCameraGroup;
    }

    /**
     * Returns -1 when there are no single-camera groups; otherwise the recycler index of the saved
     * or default single camera.
     */
    @Override
    public int getLastSelectedSingleCameraPosition() {
        int recyclerPosition = -1;

        if (mCameraGroupModelManager.hasSingleCameraGroups()) {
            BoundedCameraGroupModel defaultCameraGroup = mCameraGroupModelManager.getDefaultSingleCameraGroup();

            BoundedCameraGroupModel recyclerCameraGroup = getLastSingleCameraGroupSelected(defaultCameraGroup);
            recyclerPosition = mCameraGroupModelManager.getSingleCameraGroupPosition(recyclerCameraGroup);
        }

        return recyclerPosition;
    }

    public void setShouldAutoStartWhenSwiping(boolean autoStart) {
        mShouldAutoStartWhenSwiping = autoStart;
    }

    @Override
    public boolean shouldAutoStartWhenSwiping() {
        boolean shouldAutoStartWhenSwiping=false;
        switch(mTag) {
            case "Dashboard":
                shouldAutoStartWhenSwiping=mShouldAutoStartWhenSwiping;
                break;
            case "Fullscreen":
                shouldAutoStartWhenSwiping=true;
                break;
            case "Feature Screen":
                break;
        }
        return shouldAutoStartWhenSwiping;
    }

    @Override
    public void gridViewToggleButtonClicked() {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            int currentRecyclerIndex = view.getCurrentRecyclerIndex();
            if (currentRecyclerIndex >= 0) {
                int[] spinnerRecyclerPosPair = getSpinnerRecyclerPositionsForSwitchingViewMode(currentRecyclerIndex);
                if (spinnerRecyclerPosPair[0] >= 0 && spinnerRecyclerPosPair[1] >= 0) {
                    view.setCameraGroupSpinnerPosition(spinnerRecyclerPosPair[0], CameraSelectionOriginatedFrom.GRID_TOGGLE);
                    switchViewModeAndScrollRecyclerToPosition(view, spinnerRecyclerPosPair[0], spinnerRecyclerPosPair[1], CameraSelectionOriginatedFrom.GRID_TOGGLE, currentRecyclerIndex);
                }
            }
        }
    }

    @Override
    public boolean shouldUseSingleViewModeImage() {
        // The image flag is the opposite of the current mode, matching the icon logic in
        // updateView.
        return !mIsSingleViewMode;
    }

    @Override
    public boolean shouldShowSeasonalOverlay(CameraMemberModel camera) {
        // All conditions must hold: a camera, seasonal overlay read permission, single view, any
        // tag except Fullscreen, and camera support.
        return camera != null
                && hasReadPermission(PermissionEnum.SEASONAL_OVERLAY)
                && mIsSingleViewMode
                && !"Fullscreen".equals(mTag)
                && camera.supportsSeasonalContent();
    }

    @Override
    public void doSeasonalOverlayDataRequest(String macAddress, int cameraId) {
        ADCAnalyticsUtilsActions.feature("Seasonal Overlay", mTag, "SantaIconClicked");
        MultipleLiveVideoClient client = getClient();
        // The pending flag is set before sending so that handleSeasonalDataOverlayResponse accepts
        // the reply; with no client nothing is sent or marked.
        if (client != null) {
            setProcessingRequest(true);
            client.doGetSeasonalOverlayDataRequest(mAlarmApplication.getSelectedCustomerId(), macAddress, cameraId, mTag);
        }
    }

    @Override
    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    @Override
    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }

    @Override
    public void setLimitToOneCamera(boolean limitToOneCamera) {
        mLimitToOneCamera = limitToOneCamera;
    }

    @Override
    public void presetDialogSelected(String macAddress, boolean cameraSupportsEnhanceMode, PanTiltPreset preset) {
        // The analytics label depends only on whether the camera supports enhanced mode.
        // handlePanTiltPresetResponse later reads the MAC and preset back from the response
        // extras.
        ADCAnalyticsUtilsActions.trackPanTiltPresetFeature(cameraSupportsEnhanceMode ?
                "DPTZ" : "Physical");
        getClient().doPanTiltPresetRequest(mAlarmApplication.getSelectedCustomerId(), macAddress, preset, mTag);
    }

    private void trackStreamStart() {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            // The event source comes from the view and falls back to the tag when null or empty;
            // nothing is tracked without a view.
            String flurryEventSource = view.getEventSource();
            if (StringUtils.isNullOrEmpty(flurryEventSource)) {
                flurryEventSource = mTag;
            }

            ADCAnalyticsUtilsActions.trackStreamStart("Video", flurryEventSource);
        }
    }

    @Override
    public boolean hasStreamingPermission() {
        return super.hasStreamingPermission();
    }

    @Override
    public boolean hasDirectStreamingPermissions() {
        return super.hasDirectStreamingPermissions();
    }

    @Override
    public void onBindViewHolder(LiveVideoView liveVideoView, CameraGroupModel cameraGroup) {
        liveVideoView.onBindViewHolder(cameraGroup);
    }

    @Override
    public void onViewDetachedFromWindow(LiveVideoView liveVideoView) {
        liveVideoView.onViewDetachedFromWindow();
    }

    /**
     * Every visible holder's presenter is told that audio focus was lost.
     */
    @Override
    public void audioFocusLoss(MultipleLiveVideoView view) {
        List<LiveVideoView> liveVideoViewList = view.getVisibleViews();
        for (LiveVideoView liveVideoView : liveVideoViewList) {
            LiveVideoGroupPresenter liveVideoGroupPresenter = liveVideoView.getPresenter();
            liveVideoGroupPresenter.audioFocusChangedAudioFocusLoss();
        }
    }

    @Override
    public void onSpinnerItemSelected(MultipleLiveVideoView view, int position, CameraSelectionOriginatedFrom fromGridView) {
        // Only selections made in the spinner popup switch groups; selections with any other
        // origin are ignored here.
        if (fromGridView == CameraSelectionOriginatedFrom.SPINNER_POPUP) {
            int currentRecyclerIndex = view.getCurrentRecyclerIndex();
            if (currentRecyclerIndex >= 0) {
                switchViewModeAndScrollRecyclerToPosition(view, position, -1, fromGridView, currentRecyclerIndex);
            }
        }
    }

    /**
     * The recycler position is chosen in this order: the saved pre-update pair when its spinner
     * matches, which is used once; then rules for the unbounded group based on origin; then the
     * bounded group's index in the single list. A negative result stops with a log. The view mode
     * and adapter data change only when the group type needs it.
     */
    private void switchViewModeAndScrollRecyclerToPosition(MultipleLiveVideoView view, int spinnerPosition, int recyclerPositionPassedIn, CameraSelectionOriginatedFrom cameraSelectionOriginatedFrom, int currentRecyclerIndex) {
        CameraGroupModel selectedCameraGroup = mCameraGroupModelManager.getCameraGroup(spinnerPosition);
        if (selectedCameraGroup == null) {
            AlarmLogger.r(String.format(Locale.US, "Selected camera group is null at spinner position %d", spinnerPosition));
            return;
        }

        int recyclerPosition = -1;
        // Example: updateView saved [2, 5]; choosing spinner 2 scrolls to 5 and clears the pair,
        // so choosing 2 again works the position out afresh.
        if (mSpinnerRecyclerPosPairPreViewUpdate != null && mSpinnerRecyclerPosPairPreViewUpdate[0] == spinnerPosition) {
            recyclerPosition = mSpinnerRecyclerPosPairPreViewUpdate[1];
            mSpinnerRecyclerPosPairPreViewUpdate = null;
        } else if (selectedCameraGroup instanceof UnboundedCameraGroupModel) {
            // The unbounded group starts from the manager's default grid position. A grid toggle
            // uses the caller's index, and a popup selection maps the current single camera to its
            // grid group, which can be -1 and stop here.
            int spinnerRecyclerPosPair[] = mCameraGroupModelManager.getDefaultGridCameraGroupPosition();
            if (cameraSelectionOriginatedFrom == CameraSelectionOriginatedFrom.GRID_TOGGLE) {
                recyclerPosition = recyclerPositionPassedIn;
            } else if (cameraSelectionOriginatedFrom == CameraSelectionOriginatedFrom.SPINNER_POPUP) {
                spinnerRecyclerPosPair = getSpinnerRecyclerPositionsForGrid(currentRecyclerIndex);
                recyclerPosition = spinnerRecyclerPosPair[1];
            } else {
                recyclerPosition = spinnerRecyclerPosPair[1];
            }
        } else if (selectedCameraGroup instanceof BoundedCameraGroupModel) {
            // A bounded group is looked up in the single list.
            recyclerPosition = mCameraGroupModelManager.getSingleCameraGroupPosition((BoundedCameraGroupModel)selectedCameraGroup);
        }

        if (recyclerPosition < 0) {
            AlarmLogger.r("Recycler view position for selected camera group is < 0");
            return;
        }

        // The group type decides the mode; data is swapped and the header icon updated only on a
        // real change, with the icon showing the other mode.
        if (selectedCameraGroup.isSingleCameraGroup()) {
            if (!mIsSingleViewMode) {
                AlarmLogger.d("switching to single view");
                view.notifyDataSetChanged(mCameraGroupModelManager.getSingleCameraGroups());
                mIsSingleViewMode = true;
                view.setCardHeaderInnerButtonIcon(R.drawable.icn_grid_view);
            }
        } else {
            if (mIsSingleViewMode) {
                AlarmLogger.d("switching to grid view");
                view.notifyDataSetChanged(mCameraGroupModelManager.getGridCameraGroups());
                mIsSingleViewMode = false;
                view.setCardHeaderInnerButtonIcon(R.drawable.icn_single_view);
            }
        }

        // Choosing from the popup counts as a play attempt, so the holders are told to stream.
        if (cameraSelectionOriginatedFrom == CameraSelectionOriginatedFrom.SPINNER_POPUP) {
            hasAttemptedToStream(view, true);
        }

        // Must be set before the scroll, because the resulting snap reads this origin and then
        // resets it.
        mRecyclerEventTracker = cameraSelectionOriginatedFrom;
        view.scrollRecyclerToPosition(recyclerPosition);
    }

    @Override
    public void scrollStateChangedStateIdle(MultipleLiveVideoView view) {
        // The idle state always tells visible views the swipe has ended and clears the flag,
        // provided there are at least two groups.
        if (shouldSwipe()) {
            mIsSwiping = false;
            List<LiveVideoView> visibleViews = view.getVisibleViews();
            for (LiveVideoView visibleView : visibleViews) {
                visibleView.onVideoPageSwipe(false);
            }
        }
    }

    @Override
    public void scrollStateChangedStateDragging(MultipleLiveVideoView view) {
        // Views hear about a drag only once until the next idle.
        if (shouldSwipe() && !mIsSwiping) {
            mIsSwiping = true;
            List<LiveVideoView> visibleViews = view.getVisibleViews();
            for (LiveVideoView visibleView : visibleViews) {
                visibleView.onVideoPageSwipe(true);
            }
        }
    }

    @Override
    public void onDisplayList(MultipleLiveVideoView view) {
        // Every visible view keeps its controls shown while the list is displayed.
        List<LiveVideoView> visibleViews = view.getVisibleViews();
        for (LiveVideoView visibleView : visibleViews) {
            visibleView.cancelHideControls();
        }
    }

    private void logAdcAnalytics(CameraSelectionOriginatedFrom itemOriginatedFrom) {
        // Only SWIPE and SPINNER_POPUP selections are logged; UPDATE, GRID_TOGGLE and
        // CLOUD_FRAGMENT snaps are not.
        if (itemOriginatedFrom == CameraSelectionOriginatedFrom.SWIPE) {
            ADCAnalyticsUtilsActions.feature("Video", mTag, "Swipe Video");
        } else if (itemOriginatedFrom == CameraSelectionOriginatedFrom.SPINNER_POPUP) {
            ADCAnalyticsUtilsActions.feature("Video", mTag, "Select Camera");
        }
    }

    @Override
    public void onPageSnapped(MultipleLiveVideoView view, int recyclerViewPosition) {
        onPageSnappedHelper(view, recyclerViewPosition);
    }

    private void onPageSnappedHelper(MultipleLiveVideoView view, int recyclerViewPosition) {

        // The origin is copied first, because the end of this method resets the field to SWIPE.
        final CameraSelectionOriginatedFrom cameraSelectionFrom = mRecyclerEventTracker;

        logAdcAnalytics(cameraSelectionFrom);
        BoundedCameraGroupModel recyclerCameraGroup;

        if (mIsSingleViewMode) { // navigating in a list of single camera groups
            recyclerCameraGroup = mCameraGroupModelManager.getSingleCameraGroup(recyclerViewPosition);
        } else { // navigating in a list of grid camera groups
            recyclerCameraGroup = mCameraGroupModelManager.getGridCameraGroup(recyclerViewPosition);
        }

        if (recyclerCameraGroup == null) {
            AlarmLogger.e(String.format(Locale.US, "Selected camera group is null at recycler position %d", recyclerViewPosition));
            return;
        }

        // A standalone single group needs a spinner position; if it has none, handling stops
        // without saving or notifying the view.
        if (recyclerCameraGroup.isSingleCameraGroup() && !recyclerCameraGroup.isGridViewSubGroup()) {
            int spinnerPosition = mCameraGroupModelManager.getPosition(recyclerCameraGroup);
            if (spinnerPosition < 0) {
                return;
            }

            // Remembered so a later grid-to-single toggle comes back to this camera.
            mLastSingleCameraGroupSpinnerRecyclerPos = new int[]{spinnerPosition, recyclerViewPosition};

            if (cameraSelectionFrom == CameraSelectionOriginatedFrom.SWIPE) {
                view.setCameraGroupSpinnerPosition(spinnerPosition, CameraSelectionOriginatedFrom.SWIPE); // don't set position if set from spinner popup
            }
        } else {
            // Reads the group again from the grid list at the same index, so this branch saves and
            // shows a grid group; if there is none, handling stops quietly.
            recyclerCameraGroup = mCameraGroupModelManager.getGridCameraGroup(recyclerViewPosition);
            if (recyclerCameraGroup == null) {
                return;
            }
        }

        setLastCameraGroupSelected(recyclerCameraGroup);

        // The new group auto-starts when the tag rules allow it, or when the selection came from
        // the spinner popup or the cloud recording view.
        boolean isFwdFromCloudFragment = cameraSelectionFrom == CameraSelectionOriginatedFrom.CLOUD_FRAGMENT;
        boolean forceAutoStart = cameraSelectionFrom == CameraSelectionOriginatedFrom.SPINNER_POPUP || isFwdFromCloudFragment;
        view.cameraGroupChanged(recyclerCameraGroup, shouldAutoStartWhenSwiping() || forceAutoStart);

        // Later snaps with no origin set first are treated as user swipes.
        mRecyclerEventTracker = CameraSelectionOriginatedFrom.SWIPE;
    }

    @Override
    public void onPageSnappedFromCloudRecordingView(MultipleLiveVideoView view, int recyclerViewPosition) {
        // Marks the origin before the shared handler reads it, so this snap forces auto-start and
        // is not logged as a swipe.
        mRecyclerEventTracker = CameraSelectionOriginatedFrom.CLOUD_FRAGMENT;
        onPageSnappedHelper(view, recyclerViewPosition);
    }

    @Override
    public boolean initFullscreenButtonInsideVideoFrame() {
        // Only the Feature Screen tag puts the fullscreen button inside the video frame.
        return mTag.equals("Feature Screen");
    }

    @Override
    public void cardHeaderInnerButtonClicked() {
        // The card header's inner button does the same as the grid toggle.
        gridViewToggleButtonClicked();
    }

    @Override
    public void startDoorbellStream(int doorbellId) {
        getView().startDoorbellStream(doorbellId);
    }

    @Override
    public void showStreamingNotSupportedDialog() {
        getView().showStreamingNotSupportedDialog();
    }

    @Override
    public boolean showGridViewToggle() {
        // Always false, so updateView never asks the view to show the grid toggle.
        return false;
    }

    @Override
    public void playAllButtonClicked() {
        // the play all button in the card header view should go away as soon as the play all button on
        // the live video view is clicked.
        MultipleLiveVideoView view = getView();
        if (view != null) {
            setShowPlayAllButton(false);
            // Every bound holder, not only the visible ones, hides its play-all button.
            for (LiveVideoView liveVideoView : view.getBoundViewHolders()) {
                liveVideoView.showPlayAllButton(false);
            }
        }
    }

    private void setIsInEnhancedMode(String macAddress, boolean isInEnhancedMode) {
        mCameraGroupModelManager.setIsInEnhancedMode(macAddress, isInEnhancedMode);
    }

    private void handleEnhanceCameraResponse(EnhanceCameraResponse response, Bundle bundle) {
        // Uses its own extras key for the MAC; success marks the camera enhanced and failure marks
        // it not enhanced.
        String macAddress = BundleUtils.getAndRemoveString(bundle, "ENHANCE_MAC_ADDRESS");
        boolean cameraResponseStatusOk = response.getCameraRequestStatus() == 0;
        setIsInEnhancedMode(macAddress, cameraResponseStatusOk);

        MultipleLiveVideoView view = getView();
        if (view != null) {
            CameraMemberModel camera = getCamera(macAddress);
            if (camera != null) {
                // The view update gets the status and the accent color.
                view.updateEnhancedModeView(camera, cameraResponseStatusOk, mEnhancedModeAnimColor);
            }
        }
    }

    private void handleUnenhanceCameraResponse(UnenhanceCameraResponse response, Bundle bundle) {
        // Success clears enhanced mode; failure leaves the camera marked enhanced, so the flag is
        // set to the opposite of the status.
        String macAddress = BundleUtils.getAndRemoveString(bundle, "UNENHANCE_MAC_ADDRESS");
        boolean cameraResponseStatusOk = response.getCameraRequestStatus() == 0;
        setIsInEnhancedMode(macAddress, !cameraResponseStatusOk);

        MultipleLiveVideoView view = getView();
        if (view != null) {
            CameraMemberModel camera = getCamera(macAddress);
            if (camera != null) {
                view.updateUnenhancedModeView(camera, cameraResponseStatusOk);
            }
        }
    }

    @Override
    public void recordNowOkDialogButtonClicked(MultipleLiveVideoView view, String macAddress) {
        // The toast shows as soon as the request is sent, without waiting for a response.
        getClient().doRecordNowRequest(mAlarmApplication.getSelectedCustomerId(), macAddress);
        view.showVideoRecordingToast();
    }

    @Override
    public void onLongPressed(CameraMemberModel camera, int newX, int newY) {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            // The view vibrates first as feedback, then a centering request is sent with the
            // pressed coordinates; nothing happens when no view is attached.
            view.vibrate();

            getClient().doCenterCameraRequest(mAlarmApplication.getSelectedCustomerId(), camera.getMacAddress(), newX, newY);
        }
    }

    @Override
    public void doCameraResolutionRequest(SetCameraResolutionRequest cameraResolutionRequest) {
        getClient().doCameraResolutionRequest(cameraResolutionRequest);
    }

    @Override
    public void streamConnected(CameraMemberModel camera) {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            LocalCameraSettingsManager localCameraSettingsManager = mAlarmApplication.getLocalCameraSettingsManager();
            if (!localCameraSettingsManager.hasShownSeasonalOverlayInstructionDialog() && shouldShowSeasonalOverlay(camera)) {
                showSeasonalOverlayInstructionDialog(view, localCameraSettingsManager);
            } else if (!mIsSingleViewMode) {
                showDoubleTapToExpandInstructionDialogIfNeeded(view, localCameraSettingsManager);
            } else if (cameraSupportsPantTiltAndCenter(camera)) {
                showPantiltInstructionDialogIfNeeded(view, localCameraSettingsManager);
            }
        }

        // Called even without a view, but trackStreamStart records nothing in that case.
        trackStreamStart();
    }

    private void showPantiltInstructionDialogIfNeeded(MultipleLiveVideoView view, LocalCameraSettingsManager localCameraSettingsManager) {
        // Shown once; the flag is saved right after the dialog is requested.
        if (!localCameraSettingsManager.hasShownPantiltInstructionDialog()) {
            view.showPanTiltInstructionDialog();
            localCameraSettingsManager.showedPantiltInstructionDialog();
        }
    }

    private void showDoubleTapToExpandInstructionDialogIfNeeded(MultipleLiveVideoView view, LocalCameraSettingsManager localCameraSettingsManager) {
        if (!localCameraSettingsManager.hasShownDoubleTapToExpandInstructionDialog()) {
            view.showDoubleTapToExpandInstructionDialog();
            localCameraSettingsManager.showedDoubleTapToExpandInstructionDialog();
        }
    }

    /**
     * Does not check the flag itself; streamConnected checks it before calling.
     */
    private void showSeasonalOverlayInstructionDialog(MultipleLiveVideoView view, LocalCameraSettingsManager localCameraSettingsManager) {
        view.showSeasonalOverlayInstructionDialog();
        localCameraSettingsManager.showedSeasonalOverlayInstructionDialog();
    }

    @Override
    public void onTroubleshootClicked(CameraMemberModel camera) {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            view.startTroubleshootView(camera.getDeviceId());
        }
    }

    @Override
    public void doUnenhanceCameraRequest(String macAddress, int deviceId) {
        ADCAnalyticsUtilsActions.trackEnhanceUnenhanceFeature("Unenhance");
        getClient().doUnenhanceCameraRequest(mAlarmApplication.getSelectedCustomerId(), macAddress, deviceId, mTag);
    }

    @Override
    public void doEnhanceCameraRequest(String macAddress, int deviceId, FloatTriplet enhancedModeParams) {
        ADCAnalyticsUtilsActions.trackEnhanceUnenhanceFeature("Enhance");
        getClient().doEnhanceCameraRequest(mAlarmApplication.getSelectedCustomerId(), macAddress, deviceId, enhancedModeParams, mTag);
    }

    @Override
    public void pttButtonPushed(boolean isPressed) {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            view.lockMenus(isPressed);
        }
    }

    @Override
    public int getNumberOfCameras(){
        // Returns the manager's group count, not a count of camera list items.
        return mCameraGroupModelManager.getGroupCount();
    }

    @Override
    public void fullscreenButtonClicked(CameraMemberModel cameraToShowFullScreen) {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            view.startFullscreenLiveVideoView(cameraToShowFullScreen);
        }
    }

    @Override
    public void recordNowButtonClicked(CameraMemberModel camera) {
        MultipleLiveVideoView view = getView();
        if (view != null) {
            view.showRecordNowDialog(camera);
        }
    }

    @Override
    public void presetsButtonClicked(CameraMemberModel camera) {
        // Cameras without pan-tilt support never get the presets dialog.
        if (camera.getSupportsPanTilt()) {
            MultipleLiveVideoView view = getView();
            if (view != null) {
                view.showPresetsDialog(camera);
            }
        }
    }

    private boolean cameraSupportsPantTiltAndCenter(CameraMemberModel camera) {
        // Needs a non-null camera that supports both pan-tilt and centering.
        return camera != null && camera.getSupportsPanTilt() && camera.getSupportsCenterCamera();
    }

    private void hasAttemptedToStream(MultipleLiveVideoView multipleLiveVideoView, boolean hasAttemptedToStream) {
        // Without streaming permission every bound holder shows the no-permission text, and the
        // play-all and auto-start flags stay as they were.
        if (!hasStreamingPermission()) {
            for (LiveVideoView liveVideoView : multipleLiveVideoView.getBoundViewHolders()) {
                LiveVideoGroupPresenter liveVideoGroupPresenter = liveVideoView.getPresenter();
                liveVideoGroupPresenter.showNoStreamingPermissionsText(liveVideoView);
            }

            return;
        }

        if (hasAttemptedToStream) {
            setShowPlayAllButton(false);
        }

        // The stored flag matters only for Dashboard; the effective value is read back through the
        // tag rules, so Fullscreen always passes true and Feature Screen false. Every bound holder
        // gets the visible views and that value.
        setShouldAutoStartWhenSwiping(hasAttemptedToStream);
        boolean shouldAutoStartLocal = shouldAutoStartWhenSwiping();
        List<LiveVideoView> liveVideoViews = multipleLiveVideoView.getVisibleViews();
        for (LiveVideoView liveVideoView : multipleLiveVideoView.getBoundViewHolders()) {
            liveVideoView.hasAttemptedToStream(liveVideoViews, shouldAutoStartLocal);
        }
    }


    @Override
    public CameraMemberModel getLastCameraMemberModel() {
        // Null when there are no single-camera groups; otherwise the member of the saved or
        // default single camera.
        CameraMemberModel cameraToAutoPlay = null;

        if (mCameraGroupModelManager.hasSingleCameraGroups()) {
            BoundedCameraGroupModel defaultCameraGroup = mCameraGroupModelManager.getSingleCameraGroup(getLastSelectedSingleCameraPosition());
            cameraToAutoPlay = defaultCameraGroup.getSingleMember();
        }

        return cameraToAutoPlay;
    }

    @Override
    public boolean getCameraSpinnerAnimationState() {
        // Stored only for the view to read back.
        return mCameraSpinnerAnimationInitiated;
    }

    @Override
    public void setCameraSpinnerAnimationState(boolean cameraSpinnerAnimationState) {
        mCameraSpinnerAnimationInitiated = cameraSpinnerAnimationState;
    }

    @Override
    public boolean returningToAdtDashboard() {
        // Returns the flag given to the constructor unchanged.
        return mReturningToAdtDashboard;
    }
}
