package com.lorvirio.alarmmobile.android.feature.video.live.fragment;

import android.view.Surface;

import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.LiveVideoGroupPresenter;
import com.lorvirio.alarmmobile.android.feature.video.live.view.CameraEnhanceView;
import com.lorvirio.alarmmobile.android.util.ImageUrl;

import java.util.List;

/**
 * View for a single camera page or grid cell in the live video list. The multi-camera view hands
 * out these views through getVisibleViews and getBoundViewHolders. FullscreenLiveCameraFragment
 * calls restartStream on the visible one after the system has destroyed it. Most methods take the
 * CameraMemberModel they apply to, so one view can host several members of a CameraGroupModel.
 */
public interface LiveVideoView extends CameraEnhanceView {
    // Returns the presenter associated with this view.
    LiveVideoGroupPresenter getPresenter();

    // Triggered when a view is bound to the view holder.
    void onBindViewHolder(CameraGroupModel group);

    // Called when the video page is swiped
    void onVideoPageSwipe(boolean visibility);

    // Shows or hides the general overlay
    void showGeneralOverlay(boolean enableControls, boolean delayControls);

    // Shows or hides the camera controls container
    void showCameraControlsContainer(boolean enableControls, boolean delayControls);

    // Hides the control buttons
    void hideControlButtons();

    // Toggles the video frame size for the camera
    void toggleVideoFrameSize(CameraMemberModel cameraMember);

    // Shows a preview image for the camera
    void showCameraPreviewImage(CameraMemberModel cameraMember, ImageUrl previewImageUrl, MultipleLiveVideoView multiCameraView);

    // Cancels hiding the controls
    void cancelHideControls();

    // Show a message when the stream is connecting and it's loading slow
    void showSlowConnectionMessage(CameraMemberModel cameraMember, boolean newValue);

    // Shows the restart layout for the camera
    void showRestartLayout(CameraMemberModel cameraMember, boolean fadeAnimation);

    // Updates the restart layout icon
    void updateRestartLayoutIcon(CameraMemberModel cameraMember, boolean fadeAnimation);

    // Shows the unable to connect state for the camera
    void showUnableToConnect(CameraMemberModel cameraMember);

    // Shows that streaming is not supported for the camera
    void showStreamNotSupported(CameraMemberModel cameraMember);

    // Shows or hides the play all button
    void showPlayAllButton(boolean newValue);

    // Shows the presets button
    void showPresetsButton();

    // Shows the record now button
    void showRecordNowButton();

    // Shows the stream type for the camera
    void showStreamType(CameraMemberModel cameraMember, String streamType, boolean show);

    // Updates the camera name overlay
    void updateCameraNameOverlay(String cameraName, boolean show);

    // Called when the view is detached from the window
    void onViewDetachedFromWindow();

    // Shows the no streaming permissions text for the camera
    void showNoStreamingPermissionsText(CameraMemberModel cameraMember);

    // Restarts the stream
    void restartStream();

    // Sets the restart icon for the camera
    void setRestartIcon(CameraMemberModel cameraMember, int iconToSet);

    // Detaches the surface view
    void detachSurfaceView();

    // Stops the video page for the camera
    void stopVideoPage(CameraMemberModel cameraMember);

    // Switches to or from the grid view
    void switchToGridView(boolean useGridView, CameraGroupModel cameraGroup);

    // Shows the fullscreen and minimize buttons
    void showFullscreenAndMinimizeButtons(boolean deviceSupportsEnhancedView, boolean cameraSupportsEnhancedView,
                                          boolean isEnhancedAllowed, boolean desiredEnhancedState, boolean useGridView);

    // Marks whether streaming has been attempted for the given views
    void hasAttemptedToStream(List<LiveVideoView> liveVideoViews, boolean isAttempting);

    // Returns whether the restart layout uses a loading icon
    boolean isRestartLayoutUsingLoadingIcon(CameraMemberModel cameraMember);

    // Creates an enhanced mode surface for a given camera
    void createEnhancedModeSurface(CameraMemberModel cameraMember);

    // Creates the video view for a camera
    void createVideoView(CameraMemberModel cameraMember, boolean isEnhancedMode, boolean interruptOverlayEnabled);

    // Retrieve the surface for an enhanced mode video view
    Surface getEnhancedModeSurface(CameraMemberModel cameraMemberModel);

    // Updates the seasonal data loading state
    void updateSeasonalDataLoading(boolean enabled);

    /**
     * Returns the RTSP surface for the camera.
     */
    Surface getRtspSurface(CameraMemberModel cameraMember);

    // Shows or hides the speaker view
    void showSpeakerView(boolean showSpeaker, boolean isReset);

    // Shows whether the speaker is enabled
    void showSpeakerEnabled(boolean isEnabled);

    // Shows the live view player for the camera
    void showLiveViewPlayer(CameraMemberModel cameraMember);

    ////////////////////////////
    // Two way audio features //
    ////////////////////////////

    // Called when the fragment view is paused
    void onPause();

    // Called with the result of a permissions request
    void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantedPermissions);

    // Shows or hides the two way audio UI
    void showTwoWayAudioUi(boolean visible);

    /**
     * Request code for the microphone permission. It is passed to requestRecordAudioPermissions
     * and is the code to match in onRequestPermissionsResult, so the result reaches the view that
     * asked.
     */
    int getTwoWayAudioMicPermissionCode();
}
