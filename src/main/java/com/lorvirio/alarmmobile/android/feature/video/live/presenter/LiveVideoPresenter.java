/*
 * Declares what a live video page's presenter offers, grouped by caller: lifecycle hooks from the
 * hosting screen (pause, stop, destroy, attach and detach), surface callbacks that come in created
 * and destroyed pairs for the MJPEG, RTSP and enhanced pictures, click and gesture handlers from
 * the page, and queries the page asks before drawing its controls. Most calls name the
 * CameraMemberModel they concern. The few without one, such as mute, push-to-talk, play all and
 * restart, act on the page as a whole.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.presenter;

import android.graphics.Bitmap;

import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * Presenter of one live video page (a LiveVideoView): the camera it shows, its stream (MJPEG frames
 * or RTSP), its controls and two-way audio. Page-wide decisions go to its
 * LiveVideoPresenterListener. It is not an AlarmPresenter: the page is no AlarmView.
 */
public interface LiveVideoPresenter
{
    boolean isHandlingCamera(CameraMemberModel memberModel);

    LiveVideoPresenterListener getLiveVideoPresenterListener();

    AlarmApplication getAlarmApplication();

    /**
     * Receives the view that tried to stream, the views visible at that moment, and whether the
     * attempt started on its own rather than from a user action.
     */
    void hasAttemptedToStream(LiveVideoView liveVideoView, List<LiveVideoView> visibleViews, boolean isViewAutoStarting);

    void detachSurfaceView(LiveVideoView liveVideoView);

    void onPause();

    void onViewDetachedFromWindow();

    void showNoStreamingPermissionsText(LiveVideoView liveVideoView);

    void onStop();

    void onDestroy();

    void retryClicked(CameraMemberModel cameraMemberModel);

    /**
     * The one-slot queue the MJPEG frames arrive in, until the stream stops.
     */
    BlockingQueue<Bitmap> getVideoFrameStream(CameraMemberModel cameraMemberModel);

    boolean isLivePlayerTouchEventRelevant(CameraMemberModel cameraMemberModel);

    void playVideoButtonClicked(CameraMemberModel cameraMemberModel);

    /**
     * Paired with mjpegSurfaceDestroyed for the same camera, as the drawing surface comes and
     * goes.
     */
    void mjpegSurfaceCreated(CameraMemberModel cameraMemberModel);

    void mjpegSurfaceDestroyed(CameraMemberModel cameraMemberModel);

    /**
     * Paired with rtspSurfaceDestroyed for the same camera.
     */
    void rtspSurfaceCreated(CameraMemberModel cameraMemberModel);

    void rtspSurfaceDestroyed(CameraMemberModel cameraMemberModel);

    void onFragmentVisibilityChanged(boolean isVisibleToFragment);

    CameraGroupModel getSelectedCameraGroup();

    void muteButtonClicked();

    void pttButtonPushed(boolean isPushed);

    void microphonePermissionAllowed(boolean isGranted);

    void audioFocusChangedAudioFocusLoss();

    void onFirstMjpegFrameConsumed(CameraMemberModel cameraMemberModel);

    void setSpeakerEnabled(boolean enabled);

    void updateRestartLayoutIcon(CameraMemberModel cameraMemberModel, boolean shouldUseLoadingIcon);

    boolean isRestartLayoutUsingLoadingIcon(CameraMemberModel cameraMemberModel);

    void onCameraSelected(CameraMemberModel camera, boolean autostart);

    void onCameraGroupSelected(CameraGroupModel cameraGroupModel, boolean autostart);

    /**
     * Overload that binds a page to one camera; the next one binds a whole group.
     */
    void onBindViewHolder(LiveVideoView liveVideoView, CameraMemberModel cameraMemberModel);

    void onBindViewHolder(LiveVideoView liveVideoView, CameraGroupModel cameraGroupModel);

    boolean isSpeakerEnabled();

    /**
     * Shows or hides the page's controls and overlays for the current state (swiping, zooming,
     * talking); shouldAutoHide hides them after a while.
     */
    void updateCameraControlsVisibility(CameraMemberModel cameraMemberModel, boolean shouldAutoHide);

    boolean isVideoStreamerStreaming(CameraMemberModel cameraMemberModel);

    void playAllButtonClicked();

    void restartStream();

    void onScaleChanged(CameraMemberModel cameraMemberModel, boolean isZooming);

    boolean isZooming();

    void onVideoPageSwipe(boolean isSwiping);

    void onVideoPageDisplay();

    void cancelHideControls();

    /**
     * xPercent and yPercent give the held point in percent of the picture, the same form
     * LiveVideoPresenterListener.onLongPressed takes.
     */
    void onLongPressed(CameraMemberModel cameraMemberModel, int xPercent, int yPercent);

    void onDoubleTap(LiveVideoView liveVideoView, CameraMemberModel cameraMemberModel);

    void enhanceButtonClicked(LiveVideoView liveVideoView);

    /**
     * The centre is given in percent of the picture, and scaleFactor is the current zoom ratio.
     */
    void onSynchronizedScaleOrPositionChanged(LiveVideoView liveVideoView, CameraMemberModel cameraMemberModel,
                                              float centerXPercentage, float centerYPercentage, float scaleFactor);

    void onTroubleshootClicked(CameraMemberModel cameraMemberModel);

    void enhancedModeSurfaceCreated(LiveVideoView liveVideoView, CameraMemberModel cameraMemberModel, boolean isAtLeastMarshmallow);

    void fullscreenButtonClicked();

    void recordNowButtonClicked();

    void presetsButtonClicked();

    void gridViewToggleButtonClicked();

    void seasonalButtonClicked();

    boolean isPushToTalkEnabled();

    boolean hasExternalPushToTalkButton();

    void showExternalPushToTalkButton(LiveVideoView liveVideoView, boolean shouldShow);

    /**
     * attachView and detachView bound the time during which the presenter has a view to call.
     */
    void attachView(LiveVideoView liveVideoView);

    void detachView();
}
