/*
 * Binds one page of the live video pager to its own LiveVideoGroupPresenter, forwarding taps,
 * touches and player surface events to it and carrying out its display calls on the player group
 * view, the controls view and the page's buttons. The shared MultipleLiveVideoPresenter is handed
 * to the page presenter and also called directly for play-all, doorbell streams and the enhance
 * animation color. onBindViewHolder is the only place mCameraGroup is set, so it must run before
 * the play-all button or getCamera is used. Each bind hides every optional control before the
 * presenter decides what to show. A Debouncer hides the controls once they were left alone for
 * CONTROLS_HIDE_DELAY_MS.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.feature.video.common.view.VideoViewHolderTypeEnum;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.MultipleLiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.LiveVideoGroupPresenter;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.LiveVideoGroupPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoPresenter;
import com.lorvirio.alarmmobile.android.feature.video.live.view.CompositeVideoPlayerView;
import com.lorvirio.alarmmobile.android.feature.video.live.view.SingleCameraControlsView;
import com.lorvirio.alarmmobile.android.feature.video.live.view.SingleCameraControlsViewImpl;
import com.lorvirio.alarmmobile.android.feature.video.live.view.VideoPlayerGroupViewImpl;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.Debouncer;
import com.lorvirio.alarmmobile.android.util.ImageUrl;
import com.lorvirio.alarmmobile.android.util.MVPHandler;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * One page of the live video pager: the video of its camera group, the camera controls, the
 * speaker and hold-to-talk buttons, the enhance button and the play-all button. Its presenter runs
 * the camera's stream; the page hands it the user's taps and the video's events, and shows what it
 * is told to. A doorbell's page opens the doorbell's own stream screen instead of playing.
 */
public class VideoPageViewHolder extends RecyclerView.ViewHolder implements LiveVideoView,
        SingleCameraControlsView.SingleCameraControlsViewListener, CompositeVideoPlayerView.LivePlayerViewEventListener {

    /**
     * The request code of the microphone permission (a fragment's request codes take 16 bits).
     */
    private static final int MIC_PERMISSION_REQUEST_CODE = 17;

    /**
     * How long the controls stay once they were left alone.
     */
    private static final long CONTROLS_HIDE_DELAY_MS = 3000;

    /**
     * Shared by all pages of the pager; the page presenter gets the same instance.
     */
    private final MultipleLiveVideoPresenter mMultipleLiveVideoPresenter;
    /**
     * Created in the constructor, one per page, and kept across binds of different groups.
     */
    private final LiveVideoGroupPresenter mPresenter;
    private final VideoPlayerGroupViewImpl mVideoPlayerGroupView;
    private final SingleCameraControlsView mControlsView;
    private final ImageView mSpeakerButton;
    private final View mPushToTalkButton;
    private final ImageView mEnhanceButton;
    private final View mEnhanceProgressBar;
    private final View mPlayAllButton;
    private final View mNoPermissionText;
    /**
     * Null until onBindViewHolder; getCamera and the play-all button read its single member.
     */
    private CameraGroupModel mCameraGroup;

    VideoPageViewHolder(View itemView, MultipleLiveVideoPresenter multipleLiveVideoPresenter, AlarmApplication alarmApplication,
                        boolean shouldPlaySoundByDefault) {
        super(itemView);
        mMultipleLiveVideoPresenter = multipleLiveVideoPresenter;
        // When the delay passes with no newer value, onDebounced calls
        // updateCameraControlsVisibility with true, the opposite of the false a tap sends; for
        // example, a tap at 0 ms hides the controls at 3000 ms.
        Debouncer<CameraMemberModel> controlsTimer = new Debouncer<>(new MVPHandler(), new Debouncer.DebouncerListener<CameraMemberModel>() {
            @Override
            public void onDebounceValueScheduled(CameraMemberModel camera) {
            }

            @Override
            public void onDebounced(CameraMemberModel camera) {
                // mPresenter is assigned only after this listener is built; it is read when the
                // delay fires, after the constructor has finished.
                mPresenter.updateCameraControlsVisibility(camera, true);
            }
        }, CONTROLS_HIDE_DELAY_MS);
        // The timer is handed to the presenter, which starts it through debounceCameraControls.
        mPresenter = new LiveVideoGroupPresenterImpl(multipleLiveVideoPresenter, alarmApplication, shouldPlaySoundByDefault, controlsTimer);

        mVideoPlayerGroupView = (VideoPlayerGroupViewImpl) itemView.findViewById(R.id.video_player_group_view);
        mVideoPlayerGroupView.setLivePlayerViewEventListener(this);
        // Whether the fullscreen button sits inside the video frame is asked of the screen
        // presenter.
        mControlsView = new SingleCameraControlsViewImpl(itemView, this, multipleLiveVideoPresenter.initFullscreenButtonInsideVideoFrame());
        mSpeakerButton = (ImageView) itemView.findViewById(R.id.video_camera_speaker_button);
        mPushToTalkButton = itemView.findViewById(R.id.video_camera_ptt_button);
        mEnhanceButton = (ImageView) itemView.findViewById(R.id.video_camera_enhance_button);
        mEnhanceProgressBar = itemView.findViewById(R.id.video_camera_enhance_progress_bar);
        mPlayAllButton = itemView.findViewById(R.id.video_camera_play_all_button);
        mNoPermissionText = itemView.findViewById(R.id.video_camera_no_permission_text);

        mSpeakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.muteButtonClicked();
            }
        });
        mPushToTalkButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Talking lasts while the button is held; a cancelled touch ends it too.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    // Masking with ACTION_MASK drops the pointer index bits, so multi-touch
                    // variants of down and up still compare equal to these cases.
                    case MotionEvent.ACTION_DOWN:
                        mPresenter.pttButtonPushed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mPresenter.pttButtonPushed(false);
                        break;
                }
                // Consuming every event keeps the gesture on this button, so it also receives the
                // UP or CANCEL that ends talking.
                return true;
            }
        });
        mEnhanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page passes itself so the presenter can call back its enhance views.
                mPresenter.enhanceButtonClicked(VideoPageViewHolder.this);
            }
        });
        mPlayAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is told first, then this page's camera starts playing.
                mMultipleLiveVideoPresenter.playAllButtonClicked();
                mPresenter.playVideoButtonClicked(mCameraGroup.getSingleMember());
            }
        });
    }

    /**
     * The camera the page shows.
     */
    private CameraMemberModel getCamera() {
        return mCameraGroup.getSingleMember();
    }

    // ----------------------------------------------------------------------------------------
    // What the screen asks of its pages
    // ----------------------------------------------------------------------------------------

    public boolean isZooming() {
        return mPresenter.isZooming();
    }

    public void displayVideoPage() {
        // The screen tells the presenter when this page is the one displayed.
        mPresenter.onVideoPageDisplay();
    }

    public void detachViewVideo() {
        mPresenter.detachSurfaceView(this);
    }

    public void destroyVideo() {
        mPresenter.onDestroy();
    }

    public void onFragmentVisibilityChanged(boolean visible) {
        mPresenter.onFragmentVisibilityChanged(visible);
    }

    /**
     * The pager settled on this page's group; the stream starts when autoStart is set, except a
     * doorbell's, which plays on its own screen when tapped.
     */
    public void setCameraItem(CameraGroupModel cameraGroup, boolean autoStart) {
        CameraMemberModel camera = cameraGroup.getSingleMember();
        // A doorbell never autostarts; for example, autoStart true with a doorbell passes false.
        mPresenter.onCameraSelected(camera, autoStart && camera.getViewType() != VideoViewHolderTypeEnum.DOORBELL);
    }

    public void onExternalPushToTalkButtonPushed(boolean isPushed, View externalButton) {
        // The screen's own talk button drives the same presenter call as the page's button.
        mPresenter.pttButtonPushed(isPushed);
    }

    // ----------------------------------------------------------------------------------------
    // LiveVideoView
    // ----------------------------------------------------------------------------------------

    @Override
    public LiveVideoGroupPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * The page shows the group afresh, with only what the presenter asks for.
     */
    @Override
    public void onBindViewHolder(CameraGroupModel group) {
        mCameraGroup = group;
        // The group decides whether the player shows a grid or a single video.
        mVideoPlayerGroupView.switchToGridView(group.isGridViewSubGroup(), group);
        // Clears what a previous group showed; showTwoWayAudioUi(false) also reaches the screen's
        // talk button when there is one.
        showTwoWayAudioUi(false);
        showSpeakerView(false, true);
        mEnhanceButton.setVisibility(View.GONE);
        mEnhanceProgressBar.setVisibility(View.GONE);
        mNoPermissionText.setVisibility(View.GONE);
        // Called last so the presenter's show calls win over the resets above.
        mPresenter.onBindViewHolder(this, group.getSingleMember());
    }

    @Override
    public void onVideoPageSwipe(boolean visibility) {
        mPresenter.onVideoPageSwipe(visibility);
    }

    /**
     * Shows or hides the overlay of the page; the camera's name shows with it when the screen
     * names its cameras.
     */
    @Override
    public void showGeneralOverlay(boolean enableControls, boolean showCameraName) {
        // For example, enableControls true with showCameraName false hides the camera name.
        mControlsView.updateCameraNameOverlayVisibility(enableControls && showCameraName);
    }

    @Override
    public void showCameraControlsContainer(boolean shouldHide, boolean shouldAnimate) {
        mControlsView.showCameraControlsContainer(shouldHide, shouldAnimate);
    }

    @Override
    public void hideControlButtons() {
        // Hides the camera controls and the enhance button together.
        mControlsView.setCameraControlsVisibility(View.GONE);
        mEnhanceButton.setVisibility(View.GONE);
    }

    @Override
    public void toggleVideoFrameSize(CameraMemberModel cameraMember) {
        mVideoPlayerGroupView.toggleVideoFrameSize(cameraMember);
    }

    /**
     * Loads the camera's latest frame, tied to the screen's lifecycle.
     */
    @Override
    public void showCameraPreviewImage(CameraMemberModel cameraMember, ImageUrl previewImageUrl, MultipleLiveVideoView multiCameraView) {
        ImageView previewImage = mVideoPlayerGroupView.getPreviewImageView(cameraMember);
        // Nothing loads when the group view has no preview image for this camera or the screen is
        // not a Fragment, since the download is bound to a Fragment.
        if (previewImage != null && multiCameraView instanceof Fragment) {
            previewImageUrl.downloadDrawableWith((Fragment) multiCameraView).into(previewImage);
        }
    }

    @Override
    public void cancelHideControls() {
        mPresenter.cancelHideControls();
    }

    @Override
    public void showSlowConnectionMessage(CameraMemberModel cameraMember, boolean newValue) {
        mVideoPlayerGroupView.showSlowConnectionMessage(cameraMember, newValue);
    }

    /**
     * A doorbell never starts by itself, so its page keeps the play button.
     */
    @Override
    public void showRestartLayout(CameraMemberModel cameraMember, boolean useLoadingIcon) {
        // For example, a doorbell with useLoadingIcon true still gets false.
        mVideoPlayerGroupView.showRestartLayout(cameraMember, useLoadingIcon && cameraMember.getViewType() != VideoViewHolderTypeEnum.DOORBELL);
    }

    @Override
    public void updateRestartLayoutIcon(CameraMemberModel cameraMember, boolean useLoadingIcon) {
        // The icon state goes back to the presenter, which keeps it.
        mPresenter.updateRestartLayoutIcon(cameraMember, useLoadingIcon);
    }

    @Override
    public void showUnableToConnect(CameraMemberModel cameraMember) {
        mVideoPlayerGroupView.showUnableToConnect(cameraMember);
    }

    @Override
    public void showStreamNotSupported(CameraMemberModel cameraMember) {
        // The not-supported message shown in the player is the live-stream one.
        mVideoPlayerGroupView.showNotSupported(cameraMember, R.string.live_video_stream_not_supported);
    }

    @Override
    public void showPlayAllButton(boolean newValue) {
        // The presenter decides when the play-all button shows.
        mPlayAllButton.setVisibility(newValue ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPresetsButton() {
        mControlsView.showPresetsButton();
    }

    @Override
    public void showRecordNowButton() {
        mControlsView.showRecordNowButton();
    }

    @Override
    public void showStreamType(CameraMemberModel cameraMember, String streamType, boolean show) {
        mVideoPlayerGroupView.showStreamType(cameraMember, streamType, show);
    }

    @Override
    public void updateCameraNameOverlay(String cameraName, boolean show) {
        mControlsView.updateCameraNameOverlay(cameraName, show);
    }

    @Override
    public void onViewDetachedFromWindow() {
        mPresenter.onViewDetachedFromWindow();
    }

    @Override
    public void showNoStreamingPermissionsText(CameraMemberModel cameraMember) {
        // The text is page-wide rather than per camera; onBindViewHolder, createVideoView and
        // showLiveViewPlayer hide it again.
        mNoPermissionText.setVisibility(View.VISIBLE);
    }

    @Override
    public void restartStream() {
        mPresenter.restartStream();
    }

    @Override
    public void setRestartIcon(CameraMemberModel cameraMember, int iconToSet) {
        mVideoPlayerGroupView.setRestartIcon(cameraMember, iconToSet);
    }

    @Override
    public void detachSurfaceView() {
        // Detaches the bound camera's surface; stopVideoPage does the same for the camera it is
        // given.
        mVideoPlayerGroupView.detachSurfaceView(getCamera());
    }

    @Override
    public void stopVideoPage(CameraMemberModel cameraMember) {
        mVideoPlayerGroupView.detachSurfaceView(cameraMember);
    }

    @Override
    public void switchToGridView(boolean useGridView, CameraGroupModel cameraGroup) {
        mVideoPlayerGroupView.switchToGridView(useGridView, cameraGroup);
    }

    @Override
    public void showFullscreenAndMinimizeButtons(boolean deviceSupportsEnhancedView, boolean cameraSupportsEnhancedView,
                                                 boolean isEnhancedAllowed, boolean desiredEnhancedState, boolean useGridView) {
        mControlsView.showFullscreenAndMinimizeButtons(deviceSupportsEnhancedView, cameraSupportsEnhancedView, isEnhancedAllowed,
                desiredEnhancedState, useGridView);
    }

    @Override
    public void hasAttemptedToStream(List<LiveVideoView> liveVideoViews, boolean isAttempting) {
        mPresenter.hasAttemptedToStream(this, liveVideoViews, isAttempting);
    }

    @Override
    public boolean isRestartLayoutUsingLoadingIcon(CameraMemberModel cameraMember) {
        return mPresenter.isRestartLayoutUsingLoadingIcon(cameraMember);
    }

    @Override
    public void createEnhancedModeSurface(CameraMemberModel cameraMember) {
        mVideoPlayerGroupView.createEnhancedModeSurface(cameraMember);
    }

    /**
     * MJPEG frames are drawn on a TextureView, which resizes to them.
     */
    @Override
    public void createVideoView(CameraMemberModel cameraMember, boolean useRtsp, boolean supportsEnhancedMode) {
        // Starting a video hides the no-permission text first.
        mNoPermissionText.setVisibility(View.GONE);
        mVideoPlayerGroupView.createVideoView(cameraMember, useRtsp, true, supportsEnhancedMode);
    }

    @Override
    public Surface getEnhancedModeSurface(CameraMemberModel cameraMemberModel) {
        return mVideoPlayerGroupView.getEnhancedModeSurface(cameraMemberModel);
    }

    @Override
    public void updateSeasonalDataLoading(boolean enabled) {
        mControlsView.updateSeasonalLoading(enabled);
    }

    @Override
    public Surface getRtspSurface(CameraMemberModel cameraMember) {
        return mVideoPlayerGroupView.getRtspSurface(cameraMember);
    }

    @Override
    public void showSpeakerView(boolean showSpeaker, boolean isReset) {
        // Only visibility changes here; the icon and its description come from showSpeakerEnabled.
        mSpeakerButton.setVisibility(showSpeaker ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSpeakerEnabled(boolean isEnabled) {
        mSpeakerButton.setImageResource(isEnabled ? R.drawable.icn_sound : R.drawable.icn_sound_off);
        // With sound on, the description names the action a tap takes, which is to mute.
        mSpeakerButton.setContentDescription(itemView.getContext().getString(isEnabled ? R.string.live_video_mute : R.string.live_video_unmute));
    }

    /**
     * The picture plays: the controls show (each button as the presenter asks next).
     */
    @Override
    public void showLiveViewPlayer(CameraMemberModel cameraMember) {
        mNoPermissionText.setVisibility(View.GONE);
        mVideoPlayerGroupView.showLiveVideoPlayer(cameraMember);
        // The controls show without animation once the picture plays.
        mControlsView.showCameraControlsContainer(false, false);
    }

    @Override
    public void onPause() {
        mPresenter.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantedPermissions) {
        // Results for other request codes are ignored.
        if (requestCode == MIC_PERMISSION_REQUEST_CODE) {
            // An empty result, as from a cancelled request, counts as denied; only the first
            // result is read.
            mPresenter.microphonePermissionAllowed(grantedPermissions.length > 0
                    && grantedPermissions[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Hold-to-talk and the speaker; the screen's own talk button, when it has one, stands in for
     * the page's.
     */
    @Override
    public void showTwoWayAudioUi(boolean visible) {
        // When the screen has its own talk button, that button shows or hides instead and the
        // page's button is left as it is.
        if (mPresenter.hasExternalPushToTalkButton()) {
            mPresenter.showExternalPushToTalkButton(this, visible);
        } else {
            mPushToTalkButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // The speaker button follows the talk controls.
        showSpeakerView(visible, false);
    }

    @Override
    public int getTwoWayAudioMicPermissionCode() {
        // The same code that onRequestPermissionsResult matches.
        return MIC_PERMISSION_REQUEST_CODE;
    }

    // ----------------------------------------------------------------------------------------
    // CameraEnhanceView
    // ----------------------------------------------------------------------------------------

    @Override
    public void updateEnhancedModeView(CameraMemberModel cameraMember, boolean isEnabled, int color) {
        // A result hides the progress bar; the enhanced view shows only when enhance is on.
        mEnhanceProgressBar.setVisibility(View.GONE);
        if (isEnabled) {
            mVideoPlayerGroupView.showEnhancedModeView(cameraMember, color);
        }
        // When enhance is off, the button is unselected and tinted black.
        showEnhanceButton(cameraMember, true, isEnabled, isEnabled ? color : Color.BLACK);
    }

    @Override
    public void updateUnenhancedModeView(CameraMemberModel cameraMember, boolean isEnabled) {
        mEnhanceProgressBar.setVisibility(View.GONE);
        // The button is selected and tinted with the screen's enhance animation color when
        // isEnabled is false, and unselected and black when it is true.
        showEnhanceButton(cameraMember, true, !isEnabled,
                isEnabled ? Color.BLACK : mMultipleLiveVideoPresenter.getEnhancedModeAnimColor());
    }

    @Override
    public void showEnhanceButton(CameraMemberModel cameraMember, boolean isEnabled, boolean isToggleEnabled, int color) {
        mEnhanceButton.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        // Always re-enabled, undoing the disable that showEnhanceProgressBar applies while a
        // request is pending.
        mEnhanceButton.setEnabled(true);
        mEnhanceButton.setSelected(isToggleEnabled);
        mEnhanceButton.setColorFilter(color);
    }

    /**
     * While a request is pending the button stays (isImageControlEnabled) but cannot be tapped.
     */
    @Override
    public void showEnhanceProgressBar(CameraMemberModel cameraMember, boolean isVisible, boolean isImageControlEnabled) {
        // For example, isVisible true with isImageControlEnabled true shows the spinner and a
        // disabled button.
        mEnhanceProgressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mEnhanceButton.setVisibility(isImageControlEnabled ? View.VISIBLE : View.GONE);
        mEnhanceButton.setEnabled(!isVisible);
    }

    // ----------------------------------------------------------------------------------------
    // Camera controls
    // ----------------------------------------------------------------------------------------

    @Override
    public void recordNowButtonClicked() {
        // Control taps go straight to the page presenter; the four handlers below do the same.
        mPresenter.recordNowButtonClicked();
    }

    @Override
    public void presetsButtonClicked() {
        mPresenter.presetsButtonClicked();
    }

    @Override
    public void gridViewToggleButtonClicked() {
        mPresenter.gridViewToggleButtonClicked();
    }

    @Override
    public void fullscreenButtonClicked() {
        mPresenter.fullscreenButtonClicked();
    }

    @Override
    public void seasonalButtonClicked() {
        mPresenter.seasonalButtonClicked();
    }

    // ----------------------------------------------------------------------------------------
    // The video's events
    // ----------------------------------------------------------------------------------------

    @Override
    public void enhancedModeSurfaceCreated(CameraMemberModel video) {
        // The presenter is told whether the device runs Android 6.0 (API 23) or later.
        mPresenter.enhancedModeSurfaceCreated(this, video, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    @Override
    public void onRtspSurfaceCreated(CameraMemberModel video) {
        mPresenter.rtspSurfaceCreated(video);
    }

    @Override
    public void onRtspSurfaceDestroyed(CameraMemberModel video) {
        mPresenter.rtspSurfaceDestroyed(video);
    }

    @Override
    public void onMjpegSurfaceCreated(CameraMemberModel video) {
        mPresenter.mjpegSurfaceCreated(video);
    }

    @Override
    public void onMjpegSurfaceDestroyed(CameraMemberModel video) {
        mPresenter.mjpegSurfaceDestroyed(video);
    }

    @Override
    public void onFirstMjpegFrameConsumed(CameraMemberModel video) {
        mPresenter.onFirstMjpegFrameConsumed(video);
    }

    /**
     * A doorbell plays on its own screen, when it can stream at all.
     */
    @Override
    public void onRestartButtonClicked(CameraMemberModel video) {
        // A non-doorbell plays on the page; a doorbell that supports RTSP or MJPEG opens its own
        // stream screen; any other doorbell gets the not-supported dialog.
        if (video.getViewType() != VideoViewHolderTypeEnum.DOORBELL) {
            mPresenter.playVideoButtonClicked(video);
        } else if (video.supportsRtspStreaming() || video.supportsMJpegStreaming()) {
            mMultipleLiveVideoPresenter.startDoorbellStream(video.getDeviceId());
        } else {
            mMultipleLiveVideoPresenter.showStreamingNotSupportedDialog();
        }
    }

    @Override
    public void onRetryClicked(CameraMemberModel video) {
        mPresenter.retryClicked(video);
    }

    @Override
    public void onTroubleshootClicked(CameraMemberModel video) {
        mPresenter.onTroubleshootClicked(video);
    }

    @Override
    public void onScaleChanged(CameraMemberModel video, float scaleFactor) {
        // Only whether the video is zoomed in reaches the presenter; for example, 1.0 sends false
        // and 1.5 sends true.
        mPresenter.onScaleChanged(video, scaleFactor > 1f);
    }

    @Override
    public void onSynchronizedScaleOrPositionChanged(CameraMemberModel video, float pivotX, float pivotY, float scaleFactor) {
        // The page passes itself so the presenter can apply the same zoom to the other videos.
        mPresenter.onSynchronizedScaleOrPositionChanged(this, video, pivotX, pivotY, scaleFactor);
    }

    /**
     * A tap brings the controls back for a while.
     */
    @Override
    public void onLivePlayerSingleTap(CameraMemberModel video) {
        // Shows the controls now, then restarts the timer that hides them.
        mPresenter.updateCameraControlsVisibility(video, false);
        mPresenter.debounceCameraControls(video);
    }

    @Override
    public void onDoubleTap(CameraMemberModel video) {
        mPresenter.onDoubleTap(this, video);
    }

    @Override
    public void onEnhanceAnimationEnd(CameraMemberModel video) {
    }

    @Override
    public void onLongPressed(CameraMemberModel video, int motionEventX, int motionEventY) {
        // The touch position is passed on with the long press.
        mPresenter.onLongPressed(video, motionEventX, motionEventY);
    }

    @Override
    public Point getGridCellSize() {
        return mVideoPlayerGroupView.getGridCellSize();
    }

    @Override
    public BlockingQueue<Bitmap> getVideoFrameStream(CameraMemberModel video) {
        // The queue of decoded frames comes from the presenter.
        return mPresenter.getVideoFrameStream(video);
    }

    @Override
    public boolean isLivePlayerTouchEventRelevant(CameraMemberModel video) {
        // The presenter decides whether a touch on the player is handled.
        return mPresenter.isLivePlayerTouchEventRelevant(video);
    }
}
