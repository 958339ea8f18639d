/*
 * Drives one live-video page for a single camera: it picks RTSP or MJPEG playback, starts and
 * stops the matching stream object, and turns stream callbacks into view updates. startVideoStream
 * only asks the attached LiveVideoView to build a video view; playback itself begins in
 * rtspSurfaceCreated or mjpegSurfaceCreated and ends in the matching surface-destroyed callback or
 * in resetStream. MJPEG frames pass from the streamer through a one-slot bitmap queue that the
 * view reads via getVideoFrameStream. Stream callbacks update shared atomic streaming and
 * connecting flags and post UI changes to the main looper, and most of those posted updates first
 * check that a view is still attached. mLastCameraSelected is the camera every helper acts on, set
 * in onBindViewHolder and startVideoStream.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.presenter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.MultipleLiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.feature.video.live.util.StreamAnalyticsLogger;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.Debouncer;
import com.lorvirio.alarmmobile.android.util.DirectStreamRequester;
import com.lorvirio.alarmmobile.android.util.FloatTriplet;
import com.lorvirio.alarmmobile.android.util.FrameRequester;
import com.lorvirio.alarmmobile.android.util.VideoStreamerClient;
import com.lorvirio.alarmmobile.android.util.VideoUtils;
import com.lorvirio.alarmmobile.android.videostreamer.MainThreadHandler;
import com.lorvirio.alarmmobile.android.videostreamer.PushToTalkListener;
import com.lorvirio.alarmmobile.android.videostreamer.RtspStreamProperties;
import com.lorvirio.alarmmobile.android.videostreamer.Stream;
import com.lorvirio.alarmmobile.android.videostreamer.StreamAdapter;
import com.lorvirio.alarmmobile.android.videostreamer.StreamEndpointEnum;
import com.lorvirio.alarmmobile.android.videostreamer.StreamListener;
import com.lorvirio.alarmmobile.android.videostreamer.StreamProxy;
import com.lorvirio.alarmmobile.android.videostreamer.StreamProxyVpnForcedDelay2wa;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.SetCameraResolutionRequest;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class LiveVideoPresenterImpl
		implements LiveVideoPresenter, VideoStreamerClient.VideoStreamerListener, MainThreadHandler, PushToTalkListener, StreamAdapter, StreamListener {

	/**
	 * Milliseconds since the last frame the queue accepted after which a rejected MJPEG frame ends
	 * the stream; see onVideoFrameProduced.
	 */
	private static long MJPEG_TIMEOUT_THRESHOLD = 10000L;

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the presenter; it only schedules the delayed auto-start.
	 */
	private Handler mHandler = new Handler();

	private VideoStreamerClient mVideoStreamer;
	protected final LiveVideoPresenterListener mLiveVideoPresenterListener;
	/**
	 * Holds a queue of capacity one, so at most one decoded frame waits for the view.
	 * stopMjpegStream swaps in a fresh queue, which drops any pending frame, and the producer
	 * calls get() on every frame so it always writes to the current queue.
	 */
	private final AtomicReference<ArrayBlockingQueue<Bitmap>> mDecodedFrameBuffer;
	/**
	 * Written from posted main-thread runnables and from the stop paths, and read by touch,
	 * preview and control-visibility logic; atomics let any thread read them.
	 */
	private AtomicBoolean mIsVideoStreamerStreaming;
	private AtomicBoolean mIsVideoStreamerConnecting;
	private AlarmApplication mAlarmApplication;
	private boolean mIsVideoZooming;
	private boolean mIsPttPushed;
	private boolean mIsVideoSwiping;
	/**
	 * Wall-clock time of the last frame the queue accepted, not of the view taking it out.
	 */
	private long mTimeLastFrameConsumed;
	private Stream mStream;
	private boolean mHasMicPermission;
	private boolean mHasSpeaker;
	private boolean mSpeakerEnabled;
	private boolean mShouldPlaySoundByDefault;
	/**
	 * Chooses whether the restart layout shows the loading icon instead of the play icon; true
	 * from the start when pages auto-start on swipe, cleared when a stream ends by itself.
	 */
	private AtomicBoolean mVideoShouldUseLoadingIcon;
	/**
	 * Latest pan and zoom values reported by synchronized gestures; sent along with an enhance
	 * request.
	 */
	private FloatTriplet mEnhancedModeParams;

	protected CameraMemberModel mLastCameraSelected;
	private final Handler mUiThreadHandler;
	private LiveVideoView mLiveVideoView;
	/**
	 * Reads mLastCameraSelected when it runs, not when it is posted, so a delayed start uses
	 * whichever camera is bound at that moment.
	 */
	private Runnable mStartAutomaticallyRunnable = new Runnable() {
		@Override
		public void run() {
			startVideoStream(mLastCameraSelected);
		}
	};
	/**
	 * Debounced with the current camera each time controls are shown or mute is pressed;
	 * cancelHideControls stops a pending run.
	 */
	private Debouncer<CameraMemberModel> mControlVisibilityTimer;

	/**
	 * The listener supplies view-mode, permission and request behaviour; the debouncer is only
	 * stored here. The frame queue, flags and enhanced-mode values all start empty or false, apart
	 * from the loading-icon flag.
	 */
	public LiveVideoPresenterImpl(LiveVideoPresenterListener liveVideoPresenterListener,
								  AlarmApplication alarmApplication, boolean shouldPlaySoundByDefault,
								  Debouncer<CameraMemberModel> controlVisibilityTimer) {
		this.mAlarmApplication = alarmApplication;
		this.mLiveVideoPresenterListener = liveVideoPresenterListener;
		//noinspection unchecked
		this.mDecodedFrameBuffer = new AtomicReference<>(
				new ArrayBlockingQueue<Bitmap>(1));
		this.mUiThreadHandler = new Handler(Looper.getMainLooper());
		this.mIsVideoStreamerStreaming = new AtomicBoolean(false);
		this.mIsVideoStreamerConnecting = new AtomicBoolean(false);
		this.mShouldPlaySoundByDefault = shouldPlaySoundByDefault;
		this.mVideoShouldUseLoadingIcon = new AtomicBoolean(false);
		this.mEnhancedModeParams = new FloatTriplet();
		this.mControlVisibilityTimer = controlVisibilityTimer;

		// use the loading icon when streams start automatically on swipe
		if (liveVideoPresenterListener.shouldAutoStartWhenSwiping()) {
			mVideoShouldUseLoadingIcon.set(true);
		}
	}

	@Override
	public boolean isHandlingCamera(CameraMemberModel memberModel) {
		// Matches by MAC address rather than object identity, so a different model instance of the
		// same camera still counts; false when either side is null.
		CameraMemberModel selectedCamera = getSelectedCamera();
		return selectedCamera != null && memberModel != null && selectedCamera.getMacAddress().equals(memberModel.getMacAddress());
	}

	@Override
	public LiveVideoPresenterListener getLiveVideoPresenterListener() {
		return mLiveVideoPresenterListener;
	}

	@Override
	public AlarmApplication getAlarmApplication() {
		return mAlarmApplication;
	}

	@Override
	public void hasAttemptedToStream(LiveVideoView liveVideoView, List<LiveVideoView> visibleViews,
	                                 boolean isViewAutoStarting) {
		// For an auto-starting page that is not among the visible views and not yet using the
		// loading icon, shows the restart layout with that icon and hides the controls ahead of
		// time; after either branch the view's icon choice is set to match isViewAutoStarting.
		if (isViewAutoStarting && !liveVideoView.isRestartLayoutUsingLoadingIcon(mLastCameraSelected)) {
			if (!visibleViews.contains(liveVideoView)) {
				liveVideoView.showRestartLayout(mLastCameraSelected, true);
				liveVideoView.hideControlButtons();
				liveVideoView.updateCameraNameOverlay(mLastCameraSelected.getCameraDescription(),
						mLiveVideoPresenterListener.shouldDisplayCameraNameOverlay());
			}
		}
		liveVideoView.updateRestartLayoutIcon(mLastCameraSelected, isViewAutoStarting);
	}

	@Override
	public void detachSurfaceView(LiveVideoView liveVideoView) {
		liveVideoView.stopVideoPage(mLastCameraSelected);
	}

	// region Presentation OnPause
	@Override
	public void onPause() {
		// Leaves teardown to the view; the presenter's own streams stop in the surface-destroyed
		// callbacks or in onDestroy.
		LiveVideoView liveVideoView = getView();
		if (liveVideoView != null) {
			liveVideoView.stopVideoPage(mLastCameraSelected);
		}
	}

	@Override
	public void onViewDetachedFromWindow() {
		LiveVideoView liveVideoView = getView();
		if (liveVideoView != null) {
			liveVideoView.stopVideoPage(mLastCameraSelected);
		}
	}
	// endregion

	@Override
	public void showNoStreamingPermissionsText(LiveVideoView liveVideoView) {
		liveVideoView.showNoStreamingPermissionsText(mLastCameraSelected);
	}

	// region Presentation OnStop
	@Override
	public void onStop() {
		// Only posts the ended-state UI without the refresh icon; it does not stop a running
		// stream itself.
		updateUiStreamEnded(false);
	}
	// endregion

	// region Presentation OnDestroy
	@Override
	public void onDestroy() {
		// The view is cleared first so the ended-state updates that resetStream posts find no view
		// and return early.
		mLiveVideoView = null;
		resetStream();
	}
	// endregion

	// region Presentation simple convenience methods
	protected boolean isSingleViewMode() {
		return mLiveVideoPresenterListener.isSingleViewMode();
	}

	/**
	 * Like the other supports* checks, true only in single-view mode and reads the selected
	 * camera, so it expects mLastCameraSelected to be set whenever single-view mode is on.
	 */
	private boolean supportsTwoWayAudio() {
		return isSingleViewMode() && getSelectedCamera().supportsTwoWayAudio();
	}

	private boolean supportsRecordNow() {
		return isSingleViewMode() && getSelectedCamera().getSupportsRecordNow();
	}

	private boolean supportsPanTilt() {
		return isSingleViewMode() && getSelectedCamera().getSupportsPanTilt();
	}

	private boolean supportsEnhancedMode() {
		return isSingleViewMode() && getSelectedCamera().supportsEnhancedMode();
	}
	// endregion

	// region Presentation useful to call from other places
	protected void startVideoStream(CameraMemberModel camera) {

		LiveVideoView liveVideoView = getView();

		if (liveVideoView == null) {
			return;
		}

		// Without streaming permission the camera is not stored and nothing is built.
		if (!hasStreamingPermission()) {
			liveVideoView.showNoStreamingPermissionsText(camera);
			return;
		}

		// Stored before the branches so the permission, view and surface callbacks that follow act
		// on this camera.
		mLastCameraSelected = camera;

		// RTSP is used when both the camera and the OS version allow it; when only the OS blocks
		// it the code falls through to MJPEG, or marks the camera unable to stream if it has no
		// MJPEG either.
		if (camera.supportsRtspStreaming()) {
			if (VideoUtils.versionSupportsRtspStreaming()) {
                // With two-way audio on, the view is built only after the permission answer
                // reaches microphonePermissionAllowed.
                if (supportsTwoWayAudio() && mLiveVideoPresenterListener.isTwoWayAudioEnabled()) {
                	requestMicPermission();
                } else {
                	liveVideoView.createVideoView(mLastCameraSelected, true, supportsEnhancedMode());
                }
				return;
			} else if (!camera.supportsMJpegStreaming()) {
				camera.setUnableToStreamOnDevice();

				liveVideoView.showStreamNotSupported(mLastCameraSelected);
				liveVideoView.hideControlButtons();
				return;
			}
		}

		// Reached for cameras without RTSP, or with RTSP the device cannot play; the false flag
		// matches this MJPEG path, against true on the RTSP path.
		liveVideoView.createVideoView(mLastCameraSelected, false, supportsEnhancedMode());
	}
	// endregion

	private void resetStream() {
		// Each stop checks for null first, so either can run with no stream active; each also
		// posts the ended-state UI.
		stopMjpegStream();
		stopRtspStream();
	}

	// region MJpeg

	private void startMJpegStream() {
		// The auto-mode resolution from the listener is passed on only to the direct streamer.
		int autoModeResolution = mLiveVideoPresenterListener.determineResolutionForAutoMode();
		mVideoStreamer = createVideoStreamer(mAlarmApplication.getSelectedCustomerId(),
				mLastCameraSelected, autoModeResolution);
		// Registered with the application before start; the registration is undone only in
		// stopMjpegStream.
		mAlarmApplication.addModelDelegate(mVideoStreamer);
		mVideoStreamer.start();
	}

	private VideoStreamerClient createVideoStreamer(int customerId, CameraMemberModel cameraMemberModel, int autoModeResolution) {
		VideoStreamerClient videoStreamer;
		// Direct streaming permission picks DirectStreamRequester, given the session's resolution
		// list and the camera list item; otherwise FrameRequester is keyed by MAC address.
		if (hasDirectStreamingPermissions()) {
			String videoResolutions = mAlarmApplication.getSessionInfoAdapter().getVideoResolutions();
			videoStreamer = new DirectStreamRequester(mAlarmApplication,
					this, new StreamAnalyticsLogger(),
					customerId, cameraMemberModel.getCameraListItem(),
					-1, videoResolutions, autoModeResolution);
		} else {
			videoStreamer = new FrameRequester(mAlarmApplication, this,
					cameraMemberModel.getMacAddress(),
					customerId);
		}
		return videoStreamer;
	}

	@Override
	public void retryClicked(CameraMemberModel cameraMemberModel) {
		// A retry is handled exactly like a play press, so it also reaches the listener's
		// playButtonClicked.
		playVideoButtonClicked(cameraMemberModel);
	}

	@Override
	public BlockingQueue<Bitmap> getVideoFrameStream(CameraMemberModel cameraMemberModel) {
		// The camera argument is not used; there is one queue per presenter and whichever queue is
		// current at call time is returned.
		return mDecodedFrameBuffer.get();
	}

	@Override
	public boolean isLivePlayerTouchEventRelevant(CameraMemberModel cameraMemberModel) {
		// Touches matter only while streaming a camera that supports pan/tilt with centering, in
		// single-view mode.
		return cameraSupportsPantTiltAndCenter() && isVideoStreamerStreaming();

	}

	private boolean cameraSupportsPantTiltAndCenter() {
		return mLastCameraSelected != null && supportsPanTilt() && mLastCameraSelected.getSupportsCenterCamera();
	}

	@Override
	public void playVideoButtonClicked(CameraMemberModel cameraMemberModel) {
		playVideoButtonClicked();
	}

	private void playVideoButtonClicked() {
		// Needs both an attached view and a previously bound camera; the stored camera is
		// restarted, not the overload's argument.
		if (getView() != null && mLastCameraSelected != null) {
			mLiveVideoPresenterListener.playButtonClicked();
			startVideoStream(mLastCameraSelected);
		}
	}

	@Override
	public void mjpegSurfaceCreated(CameraMemberModel cameraMemberModel) {
		AlarmLogger.d("Presenter: mjpeg surface created");
		// MJPEG playback begins only here, once the view reports its surface.
		startMJpegStream();
	}

	@Override
	public void mjpegSurfaceDestroyed(CameraMemberModel cameraMemberModel) {
		AlarmLogger.d("Presenter: mjpeg surface destroyed");
		stopMjpegStream();
	}
	// endregion

	// region RTSP
	@Override
	public void rtspSurfaceCreated(CameraMemberModel cameraMemberModel) {
		AlarmLogger.d("Presenter: rtsp surface created");
		playRtspStream();
	}

	@Override
	public void rtspSurfaceDestroyed(CameraMemberModel cameraMemberModel) {
		AlarmLogger.d("Presenter: rtsp surface destroyed");
		stopRtspStream();
	}

	private void playRtspStream() {
		CameraMemberModel camera = getSelectedCamera();
		// An expired token keeps RTSP from starting and hands control to the listener's
		// onTokenExpired.
		if (VideoUtils.isTokenValid(camera.getCameraListItem())) {
			boolean resolutionRequestWasSentThatRequiredRefetchingCameraResolutions;
			SetCameraResolutionRequest cameraResolutionRequest = VideoUtils.getRtspResolutionRequestForCamera(
					camera.getCameraListItem(),
					mAlarmApplication.getContext(),
					mAlarmApplication.getSelectedCustomerId());
			// A non-null request means the camera's RTSP resolution needs changing; it is sent
			// through the listener and playback starts right after without waiting for a reply.
			resolutionRequestWasSentThatRequiredRefetchingCameraResolutions = cameraResolutionRequest != null;
			if (resolutionRequestWasSentThatRequiredRefetchingCameraResolutions) {
				mLiveVideoPresenterListener.doCameraResolutionRequest(cameraResolutionRequest);
			}
			initAndPlayRtspStream();
		} else {
			mLiveVideoPresenterListener.onTokenExpired();
		}
	}

	private void initAndPlayRtspStream() {
		// The mic is enabled only when the camera supports two-way audio in single-view mode,
		// permission was granted and the listener has the feature on.
		boolean shouldEnableMicrophone = supportsTwoWayAudio() && mHasMicPermission && mLiveVideoPresenterListener.isTwoWayAudioEnabled();

		// onStateConnecting posts the connecting UI and flags before the stream is created and
		// played.
		onStateConnecting();
		if (supportsTwoWayAudio()) {
			// The upstream speaker volume is read from local camera settings only when the mic is
			// on; otherwise 0 is passed.
			float audioVolume = 0;
			if (shouldEnableMicrophone) {
				 audioVolume = mAlarmApplication.getLocalCameraSettingsManager().getUpstreamCameraSpeakerVolume(mAlarmApplication.getSelectedCustomerId(), getSelectedCamera().getCameraListItem());
			}
			RtspStreamProperties streamProperties = getSelectedCamera().toStreamProperties2wa(audioVolume, shouldEnableMicrophone);
			// The two-way-audio stream receives this presenter four times and the plain stream
			// twice, since the presenter implements each callback interface they take.
			mStream = StreamProxyVpnForcedDelay2wa.createDirectRtspStreamVpnForcedDelay2wa(mAlarmApplication.getContext(), streamProperties,
					this, this, this, this, new StreamAnalyticsLogger());
		} else {
			mStream = StreamProxy.createDirectRtspStream(mAlarmApplication.getContext(), getSelectedCamera().toStreamProperties(),
					this, this, new StreamAnalyticsLogger());
		}
		mStream.play();
	}

	private void requestMicPermission() {
		LiveVideoView liveVideoView = getView();
		if (liveVideoView != null) {
			// With no view attached the request is skipped, so the stream is not built on this
			// attempt.
			mLiveVideoPresenterListener.requestRecordAudioPermission(liveVideoView, liveVideoView.getTwoWayAudioMicPermissionCode());
		}
	}

	// endregion

	private void stopMjpegStream() {

		if(mVideoStreamer != null){
			// Stopped, unregistered, then cleared, so a later stop finds null and only resets the
			// queue, flags and UI.
			mVideoStreamer.stop();
			mAlarmApplication.removeModelDelegate(mVideoStreamer);
			mVideoStreamer = null;
		}

		// clear out any frames pending for display
		//noinspection unchecked
		mDecodedFrameBuffer.set(new ArrayBlockingQueue<Bitmap>(1));

		// Flags are cleared at once here, and again inside the posted ended-state update.
		setVideoStreamerStreaming(false);
		setVideoStreamerConnecting(false);

		updateUiStreamEnded(false);
	}

	private void stopRtspStream(){
		// Unlike the MJPEG stop, the streaming flags are left to the posted ended-state update and
		// to onStreamStop.
		if(mStream!=null){
			mStream.stop();
			mStream = null;
		}

		updateUiStreamEnded(false);
	}

	// region Presentation Video Controls
	private boolean isVideoStreamerStreaming() {
		return mIsVideoStreamerStreaming.get();
	}

	private void setVideoStreamerStreaming(boolean isStreaming) {
		mIsVideoStreamerStreaming.set(isStreaming);
	}

	private boolean isVideoStreamerConnecting() {
		return mIsVideoStreamerConnecting.get();
	}

	@Override
	public void onFragmentVisibilityChanged(final boolean isVisibleToFragment) {
		// Only the hidden case is handled; becoming visible changes nothing here.
		if (!isVisibleToFragment) {
			final LiveVideoView liveVideoView = getView();
			final MultipleLiveVideoView multipleLiveVideoView = mLiveVideoPresenterListener
					.getMultipleLiveVideoView();
			if (liveVideoView != null && mLastCameraSelected != null && multipleLiveVideoView != null) {
				// Needs the view, a bound camera and the multi-view container; without any of them
				// nothing is detached or replaced.
				liveVideoView.detachSurfaceView();

				// hide surface and load frame
				if (!mLastCameraSelected.isUnableToConnect() && mLiveVideoPresenterListener.hasConnectivity()) {
					liveVideoView.showCameraPreviewImage(
							mLastCameraSelected,
							mAlarmApplication.getUrlBuilder().getLiveVideoFrameUrl(mAlarmApplication.getSelectedCustomerId(), mLastCameraSelected.getMacAddress()),
							multipleLiveVideoView);
				}

				liveVideoView.hideControlButtons();
				mLiveVideoPresenterListener.keepScreenOn(false);
				// Passing false hides the two-way audio controls, releases audio focus and clears
				// mHasSpeaker.
				showTwoWayAudioUiIfSupported(false);
			}
		}
	}

	private void setVideoStreamerConnecting(boolean isStreaming) {
		mIsVideoStreamerConnecting.set(isStreaming);
	}
	// endregion

	// region VideoStreamerListener
	@Override
	public void onStateConnecting() {
		updateUiStreamConnecting();
	}

	private void showControlsForCamera() {
		// Calls getView() without a null check; its only caller, updateUiStreamConnected, has
		// already checked the view is attached.
		getView().showLiveViewPlayer(mLastCameraSelected);
		if (supportsRecordNow()) {
			getView().showRecordNowButton();
		}
		if (supportsPanTilt()) {
			getView().showPresetsButton();
		}
		getView().showFullscreenAndMinimizeButtons(mLiveVideoPresenterListener.showOverlayedFullScreenButton(),
				mLiveVideoPresenterListener.isFullscreen(),
				mLiveVideoPresenterListener.showGridViewToggle(),
				mLiveVideoPresenterListener.shouldUseSingleViewModeImage(),
				mLiveVideoPresenterListener.shouldShowSeasonalOverlay(mLastCameraSelected));
		// The screen is kept on while controls show for a connected stream and released in the
		// ended and hidden paths.
		mLiveVideoPresenterListener.keepScreenOn(true);
		MultipleLiveVideoView multipleLiveVideoView = mLiveVideoPresenterListener.getMultipleLiveVideoView();
		// don't schedule hiding the controls while the spinner is open
		if (!multipleLiveVideoView.getSpinnerIsOpenState()) {
			mControlVisibilityTimer.debounce(mLastCameraSelected);
		}
	}

	@Override
    public void onStateConnected(final String connectionType) {
        // The callback may arrive off the main thread, so the view update is posted to the main
        // looper and dropped if the view has gone.
        mUiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                LiveVideoView liveVideoView = getView();
				if (liveVideoView == null) {
					return;
				}
                liveVideoView.showStreamType(mLastCameraSelected, connectionType, true);
            }
        });
    }

	@Override
	public void onStateCantConnect() {
		updateUiStreamCantConnect();
	}

	@Override
	public void onStateStreamEnded() {
		// A stream ending by itself switches back to the play icon and shows the refresh icon,
		// unlike onStop, which leaves the icon alone.
		updateUiStreamEndedNoLoadingIcon();
	}

	private void updateUiStreamEndedNoLoadingIcon() {
		mVideoShouldUseLoadingIcon.set(false);
		updateUiStreamEnded(true);
	}

	@Override
	public void onVideoFrameProduced(final Bitmap frame) {
		AlarmLogger.i("Video: producing frames");
		// offer never blocks: with the one slot full it returns false and the frame is dropped.
		boolean successfullyPlacedFrameInQueue = mDecodedFrameBuffer.get().offer(frame);
		if (!successfullyPlacedFrameInQueue) {
			AlarmLogger.i("Video: dropping frames");
			long elapsedTimeFromLastFrame = System.currentTimeMillis() - mTimeLastFrameConsumed;

			// Worked case: last accepted frame at t=0, frames rejected until t=10001 ms; 10001 >
			// 10000, so the stream is stopped on the main thread and the refresh icon shown. Any
			// accepted frame resets the clock.
			if (elapsedTimeFromLastFrame > MJPEG_TIMEOUT_THRESHOLD) {
				mUiThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						// LiveVideoView UI must be updated on UI thread
						AlarmLogger.i("Video: timing out as a result of frames not being consumed");
						stopMjpegStream();
						updateUiStreamEnded(true);
					}
				});
			}
		} else {
			// Only accepted frames move the clock, so steady consumption keeps the timeout from
			// firing.
			mTimeLastFrameConsumed = System.currentTimeMillis();
		}
	}
	// endregion

	private CameraMemberModel getSelectedCamera() {
		return mLastCameraSelected;
	}

	// region Presentation CameraSelectionListener
	@Override
	public CameraGroupModel getSelectedCameraGroup() {
		// Wraps the single bound camera as a group; needs a bound camera.
		return mLastCameraSelected.toCameraGroup();
	}

	@Override
	public void muteButtonClicked() {
		if (usingTwoWayAudio()) {
			// The analytics event is chosen from the state before the toggle: an enabled speaker
			// logs Mute.
			String eventName = mStream.isSpeakerEnabled() ? "Mute" : "Unmute";
			ADCAnalyticsUtilsActions.feature("Two Way Audio", "Video Stream", eventName);
            mStream.setSpeakerEnabled(!mStream.isSpeakerEnabled());
        }
        // The auto-hide debounce restarts on every press, even when two-way audio is not in use.
        mControlVisibilityTimer.debounce(mLastCameraSelected);
	}

	@Override
	public void pttButtonPushed(boolean isPushed) {
		mLiveVideoPresenterListener.pttButtonPushed(isPushed);
		if (mStream != null) {
			// Pressing switches the stream to record and releasing returns it to playback; the
			// press state is stored even with no stream, so control visibility still follows it.
			if (isPushed) {
				ADCAnalyticsUtilsActions.feature("Two Way Audio", "Video Stream", "Hold To Talk Pressed");
				mStream.record();
			} else {
				ADCAnalyticsUtilsActions.feature("Two Way Audio", "Video Stream", "Hold To Talk Released");
				mStream.playBack();
			}
		}
		setIsPttPushed(isPushed);
	}

	@Override
	public void microphonePermissionAllowed(boolean isGranted) {
		LiveVideoView liveVideoView = getView();
		if (liveVideoView != null) {
			// The view is built with the RTSP flag whether or not permission was granted; the
			// result only decides whether initAndPlayRtspStream turns the mic on. With no view
			// attached the result is not stored.
			liveVideoView.createVideoView(mLastCameraSelected, true, supportsEnhancedMode());
			mHasMicPermission = isGranted;
		}
	}

	@Override
	public void audioFocusChangedAudioFocusLoss() {
		muteSpeakerIfUsingTwoWayAudio();
	}

	@Override
	public void onFirstMjpegFrameConsumed(CameraMemberModel cameraMemberModel) {
		// The first MJPEG frame shown counts as connected; the null endpoint means no stream type
		// is shown.
		updateUiStreamConnected(null);
	}

	@Override
	public void setSpeakerEnabled(boolean enabled) {
		// Speaker changes apply only with a live stream on a two-way-audio camera in single-view
		// mode.
		if (usingTwoWayAudio()) {
			mStream.setSpeakerEnabled(enabled);
		}
	}
	// endregion

	private void muteSpeakerIfUsingTwoWayAudio() {
		setSpeakerEnabled(false);
	}

	@Override
	public Surface getSurfaceForVideoStream() {
		// Needs an attached view; returns that view's RTSP surface for the bound camera.
		return getView().getRtspSurface(mLastCameraSelected);
	}

	// region StreamListener Implementation
	@Override
	public void onStreamStart(Stream stream) {
		// An RTSP start leads to the same connected UI as the first MJPEG frame, plus the stream's
		// endpoint type.
		updateUiStreamConnected(stream.getStreamType());
	}

	@Override
	public void onStreamStop(Stream stream) {
		// Only the streaming flag is cleared; the UI is updated by onStreamEnd or the stop paths.
		setVideoStreamerStreaming(false);
	}

	@Override
	public void onStreamError(Stream stream) {
		updateUiStreamCantConnect();
	}

	@Override
	public void onStreamEnd(Stream stream) {
		updateUiStreamEndedNoLoadingIcon();
	}

	@Override
	public void onStreamStabilityChanged(Stream stream, final boolean isStable) {
		// Unstable streams show the slow-connection message and stable ones hide it, on the main
		// looper.
		mUiThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isViewAttached()) {
					getView().showSlowConnectionMessage(mLastCameraSelected, !isStable);
				}
			}
		});
	}

	@Override
	public void onStreamProgress(Stream stream, long now) {

	}

	@Override
	public void onException(Stream stream, Exception e) {
		AlarmLogger.w(e, "Exception caught when attempting to stop stream decoder");
	}
	// endregion

	// region UiStream
	private void updateUiStreamConnecting() {
		mUiThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				// Flags are set on the main thread before the view check, so the connecting state
				// is recorded even with no view.
				setVideoStreamerStreaming(false);
				setVideoStreamerConnecting(true);
				if (isViewAttached()) {
					getView().showRestartLayout(mLastCameraSelected, true);
					getView().hideControlButtons();
					getView().updateCameraNameOverlay(getSelectedCamera().getCameraDescription(),
							mLiveVideoPresenterListener.shouldDisplayCameraNameOverlay());
				}
			}
		});
	}

	private void updateUiStreamConnected(final StreamEndpointEnum streamEndpointEnum) {
		mUiThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				// With no view, the flags keep their old values and the camera's unable-to-connect
				// mark is not cleared.
				if (!isViewAttached()) {
					return;
				}

				setVideoStreamerStreaming(true);
				setVideoStreamerConnecting(false);

				// Clears the mark set by updateUiStreamCantConnect, so later previews and end
				// states take their normal paths again.
				mLastCameraSelected.setUnableToConnect(false);
				showControlsForCamera();
				showTwoWayAudioUiIfSupported(true);
				showEnhancedModeUiIfSupported();

				mLiveVideoPresenterListener.streamConnected(mLastCameraSelected);

				if (streamEndpointEnum != null) {
					showStreamType(mLastCameraSelected, streamEndpointEnum.toString(), true);
				}
			}
		});
	}

	private void showStreamType(CameraMemberModel lastCameraSelected, String streamType, boolean show) {
		// no-op
	}

	private void updateUiStreamCantConnect() {
		mUiThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				setVideoStreamerStreaming(false);
				setVideoStreamerConnecting(false);

				LiveVideoView liveVideoView = getView();
				MultipleLiveVideoView multipleLiveVideoView = mLiveVideoPresenterListener.getMultipleLiveVideoView();

				if (liveVideoView == null || multipleLiveVideoView == null) {
					return;
				}

				// This mark makes later getPreviewFrame calls go straight back to this UI and
				// makes updateUiStreamEnded leave the failure screen in place.
				mLastCameraSelected.setUnableToConnect(true);

				liveVideoView.showCameraPreviewImage(
						mLastCameraSelected,
						mAlarmApplication.getUrlBuilder().getLiveVideoFrameUrl(mAlarmApplication.getSelectedCustomerId(), mLastCameraSelected.getMacAddress()),
						multipleLiveVideoView);
				liveVideoView.showUnableToConnect(mLastCameraSelected);
				liveVideoView.hideControlButtons();
			}
		});
	}

	private boolean shouldShowPlayAllButton() {
		// Play All appears only in multi-view mode and when the listener allows it.
		return !isSingleViewMode() && mLiveVideoPresenterListener.shouldShowPlayAllButton();
	}

	private void updateUiStreamEnded(final boolean shouldShowRefresh) {
		mUiThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				// Flags are reset before the attach check so they are reset even when the page is
				// already gone.
				setVideoStreamerStreaming(false);
				setVideoStreamerConnecting(false);

				if (!isViewAttached()) {
					return;
				}

				// Checks run in priority order: unsupported device, then missing permission, then
				// a connect failure, which keeps its own screen untouched.
				if (getSelectedCamera().isUnableToStreamOnDevice()) {
					getView().showStreamNotSupported(mLastCameraSelected);
					getView().hideControlButtons();
					return;
				}

				if (!hasStreamingPermission()) {
					getView().showNoStreamingPermissionsText(mLastCameraSelected);
					return;
				}

				if (!mLastCameraSelected.isUnableToConnect()) {
					if(shouldShowPlayAllButton()) {
						getView().showPlayAllButton(true);
					} else {
						getView().showPlayAllButton(false);
						getView().showRestartLayout(mLastCameraSelected, mVideoShouldUseLoadingIcon.get());
					}
					// Only streams that end by themselves or time out pass true and swap in the
					// refresh icon.
					if (shouldShowRefresh) {
						getView().setRestartIcon(mLastCameraSelected, getRefreshIcon());
					}

					getView().hideControlButtons();
					getView().updateCameraNameOverlay(mLastCameraSelected.getCameraDescription(),
							mLiveVideoPresenterListener.shouldDisplayCameraNameOverlay());
					mLiveVideoPresenterListener.keepScreenOn(false);
					showTwoWayAudioUiIfSupported(false);
					showStreamType(mLastCameraSelected, "", false);
				}
			}
		});
	}

	private void showTwoWayAudioUiIfSupported(boolean shouldShow) {
		// mHasSpeaker feeds updateCameraControlsVisibility; it is true only while showing for a
		// two-way-audio stream.
		mHasSpeaker = usingTwoWayAudio() && shouldShow;

		if (!shouldShow) {
			getView().showTwoWayAudioUi(false);
			mLiveVideoPresenterListener.unregisterAudioFocus();
			return;
		}

		if (usingTwoWayAudio()) {
			// The speaker starts at the constructor's sound default and the mic starts off;
			// push-to-talk switches the stream to record later.
			mStream.setSpeakerEnabled(mShouldPlaySoundByDefault);
			mStream.setMicrophoneEnabled(false);

			// The two-way audio controls appear only while record-audio permission is held.
			if (mLiveVideoPresenterListener.hasRecordAudioPermission()) {
				getView().showTwoWayAudioUi(true);
			}
		}
	}

	private void showEnhancedModeUiIfSupported() {
		if (supportsEnhancedMode()) {
			// The progress bar is hidden first; an enhanced camera gets an active button in the
			// listener's animation colour, otherwise the button is set not shown with black.
			getView().showEnhanceProgressBar(mLastCameraSelected, false, false);
			if (mLastCameraSelected.isIsInEnhancedMode()) {
				getView().showEnhanceButton(null, true, true, mLiveVideoPresenterListener.getEnhancedModeAnimColor());
			} else {
				getView().showEnhanceButton(null, false, false, Color.BLACK);
			}
		}
	}

	private boolean usingTwoWayAudio() {
		// All three must hold; mStream is only set on the RTSP path, so MJPEG never counts as
		// two-way audio.
		return mStream != null && getSelectedCamera() != null && supportsTwoWayAudio();
	}

	@Override
	public void onSpeakerEnabled(boolean enabled) {
		LiveVideoView liveVideoView = getView();
		if (liveVideoView == null) {
			return;
		}

		// Stored for isSpeakerEnabled and control visibility; audio focus is held only while the
		// speaker is on.
		mSpeakerEnabled = enabled;
		liveVideoView.showSpeakerEnabled(enabled);
		if (enabled) {
			mLiveVideoPresenterListener.registerAudioFocus(getSelectedCamera());
		} else {
			mLiveVideoPresenterListener.unregisterAudioFocus();
		}
	}

	@Override
	public void onMicrophoneEnabled(boolean enabled) {

	}
	// endregion

	private void getPreviewFrame() {
		LiveVideoView liveVideoView = getView();
		MultipleLiveVideoView multipleLiveVideoView = mLiveVideoPresenterListener.getMultipleLiveVideoView();
		// Refreshes the idle page: missing parts, permission and failure states are handled first,
		// then the preview image and play controls.
		if (liveVideoView == null || multipleLiveVideoView == null || mLastCameraSelected == null) {
			return;
		}
		if (!hasStreamingPermission()) {
			liveVideoView.showNoStreamingPermissionsText(mLastCameraSelected);
			return;
		}
		if (mLastCameraSelected.isUnableToStreamOnDevice()) {
			liveVideoView.showStreamNotSupported(mLastCameraSelected);
			liveVideoView.hideControlButtons();
			return;
		}
		if (mLastCameraSelected.isUnableToConnect()) {
			updateUiStreamCantConnect();
			return;
		}

		if (isVideoStreamerConnecting() || isVideoStreamerStreaming()) {
			// we're already playing back a stream, no need to reset the icons/previews
			return;
		}

		// The still image is fetched only with connectivity; the play layout is shown either way.
		if (mLiveVideoPresenterListener.hasConnectivity()) {
			liveVideoView.showCameraPreviewImage(
					mLastCameraSelected,
					mAlarmApplication.getUrlBuilder().getLiveVideoFrameUrl(mAlarmApplication.getSelectedCustomerId(), mLastCameraSelected.getMacAddress()),
					multipleLiveVideoView);
		}

		if (shouldShowPlayAllButton()) {
			liveVideoView.showPlayAllButton(true);
		} else {
			liveVideoView.showPlayAllButton(false);
			liveVideoView.showRestartLayout(mLastCameraSelected, mVideoShouldUseLoadingIcon.get());
		}

		liveVideoView.hideControlButtons();
		liveVideoView.updateCameraNameOverlay(getSelectedCamera().getCameraDescription(),
				mLiveVideoPresenterListener.shouldDisplayCameraNameOverlay());
	}

	@Override
	public void updateRestartLayoutIcon(CameraMemberModel cameraMemberModel, boolean shouldUseLoadingIcon) {
		// Only stored; the icon takes effect the next time a restart layout is shown.
		mVideoShouldUseLoadingIcon.set(shouldUseLoadingIcon);
	}

	@Override
	public boolean isRestartLayoutUsingLoadingIcon(CameraMemberModel cameraMemberModel) {
		return mVideoShouldUseLoadingIcon.get();
	}

	@Override
	public void onCameraSelected(CameraMemberModel camera, boolean autostart) {
		if (!hasStreamingPermission() && getView() != null) {
			getView().showNoStreamingPermissionsText(camera);
		} else if (mLastCameraSelected != null && mLastCameraSelected.equals(camera) && autostart) {
			autostartVideoPage();
		}
	}

	@Override
	public void onCameraGroupSelected(CameraGroupModel cameraGroupModel, boolean autostart) {
		AlarmLogger.r("this class does not support camera groups");
	}

	@Override
	public void onBindViewHolder(LiveVideoView liveVideoView, CameraMemberModel cameraMemberModel) {
		attachView(liveVideoView);
		// Binding attaches the view, adopts the camera and resets the restart icon to play before
		// loading the preview.
		mLastCameraSelected = cameraMemberModel;
		liveVideoView.setRestartIcon(mLastCameraSelected, getRestartIcon());
		getPreviewFrame();
	}

	/**
	 * Protected so a subclass can choose another idle icon.
	 */
	protected int getRestartIcon(){
		return R.drawable.icn_play;
	}

	private int getRefreshIcon(){
		return R.drawable.icn_refresh;
	}

	@Override
	public void onBindViewHolder(LiveVideoView liveVideoView, CameraGroupModel cameraGroupModel) {
		AlarmLogger.r("this class does not support camera groups");
	}

	@Override
	public boolean isSpeakerEnabled() {
		return mSpeakerEnabled;
	}

	@Override
	public void updateCameraControlsVisibility(final CameraMemberModel cameraMemberModel, final boolean shouldAutoHide) {
		LiveVideoView liveVideoView = getView();
		if (liveVideoView == null) {
			return;
		}
		boolean isVideoStreaming = isVideoStreamerStreaming();
		// Worked case: streaming while zooming makes shouldHideControls and shouldHideOverlay true
		// and the pan/tilt container animate; it also hides when shouldAutoHide is set. Swiping
		// alone hides controls but not the overlay.
		boolean shouldHideControls = mIsVideoSwiping || mIsVideoZooming || mIsPttPushed || shouldAutoHide;
		boolean shouldHideOverlay = (isVideoStreaming && (mIsVideoZooming || mIsPttPushed || shouldAutoHide));

		// The speaker view shows whenever controls are visible, and also while they hide if the
		// speaker is off; its second argument is false during a swipe.
		liveVideoView.showSpeakerView(mHasSpeaker && (!shouldHideControls || !mSpeakerEnabled),
				!mIsVideoSwiping
		);

		mLiveVideoPresenterListener.showGeneralOverlay(!shouldHideOverlay);
		liveVideoView.showGeneralOverlay(!shouldHideOverlay,
				mLiveVideoPresenterListener.shouldDisplayCameraNameOverlay());

		boolean shouldPanTiltHide = shouldAutoHide && isVideoStreaming;
		boolean shouldPanTiltAnimate = shouldHideControls && isVideoStreaming;
		liveVideoView.showCameraControlsContainer(shouldPanTiltHide, shouldPanTiltAnimate);
	}

	@Override
	public boolean isVideoStreamerStreaming(CameraMemberModel cameraMemberModel) {
		return isVideoStreamerStreaming();
	}

	@Override
	public void playAllButtonClicked() {
		AlarmLogger.r("this class does not handle this event: playAllButtonClicked");
	}

	@Override
	public void restartStream() {
		playVideoButtonClicked();
	}

	@Override
	public void onScaleChanged(CameraMemberModel cameraMemberModel, boolean isZooming) {
		mIsVideoZooming = isZooming;
		// Each gesture change, like push-to-talk, recomputes visibility with auto-hide on.
		updateCameraControlsVisibility(mLastCameraSelected, true);
	}

	@Override
	public boolean isZooming() {
		return mIsVideoZooming;
	}

	@Override
	public void onVideoPageSwipe(boolean isSwiping) {
		mIsVideoSwiping = isSwiping;
		updateCameraControlsVisibility(mLastCameraSelected, true);
	}
	// endregion

	@Override
	public void onVideoPageDisplay() {
		getPreviewFrame();
	}

	private void setIsPttPushed(boolean isPushed) {
		mIsPttPushed = isPushed;
		updateCameraControlsVisibility(mLastCameraSelected, true);
	}

	protected void autostartVideoPage() {
		mHandler.removeCallbacks(mStartAutomaticallyRunnable);
		// Any pending start is removed first so repeated calls give one start. With more than two
		// cameras it waits 500 ms (3 cameras gives 500), otherwise 0 ms (2 cameras gives 0).
		mHandler.postDelayed(mStartAutomaticallyRunnable, mLiveVideoPresenterListener.getNumberOfCameras() > 2 ? 500 : 0);
	}

	@Override
	public void cancelHideControls() {
		mControlVisibilityTimer.cancel();
	}

	@Override
	public void onLongPressed(CameraMemberModel cameraMemberModel, int xPercent, int yPercent) {
		mLiveVideoPresenterListener.onLongPressed(mLastCameraSelected, xPercent, yPercent);
	}

	@Override
	public void onDoubleTap(LiveVideoView liveVideoView, CameraMemberModel cameraMemberModel) {
		// no-op
	}

	@Override
	public void enhanceButtonClicked(LiveVideoView liveVideoView) {
		CameraMemberModel camera = getSelectedCamera();
		String cameraMacAddress = camera.getMacAddress();
		liveVideoView.showEnhanceProgressBar(camera, true, true);
		// Toggles enhanced mode: an enhanced camera is asked to leave it; otherwise the enhanced
		// surface is created first and the request carries the latest gesture values.
		if (camera.isIsInEnhancedMode()) {
			mLiveVideoPresenterListener.doUnenhanceCameraRequest(cameraMacAddress, camera.getDeviceId());
		} else {
			liveVideoView.createEnhancedModeSurface(camera);
			// This is the presenter's own FloatTriplet instance, not a copy, so later gesture
			// updates change the same object.
			FloatTriplet params = getEnhancedModeParams();
			mLiveVideoPresenterListener.doEnhanceCameraRequest(cameraMacAddress, camera.getDeviceId(), params);
		}
	}

	@Override
	public void onSynchronizedScaleOrPositionChanged(LiveVideoView liveVideoView, CameraMemberModel cameraMemberModel, float centerXPercentage, float centerYPercentage, float scaleFactor) {
		// Gestures are ignored without enhanced-mode support or once enhanced; values are stored
		// before the threshold test.
		if (!supportsEnhancedMode() || mLastCameraSelected.isIsInEnhancedMode()) {
			return;
		}

		setEnhancedModeParams(centerXPercentage, centerYPercentage, scaleFactor);
		// Scale maps to scale squared over 25 plus 1: scale 5 gives 2.0, scale 2.5 gives 1.25; the
		// button shows only above the camera's zoom threshold.
		float equalizedScaleFactorPercentage = (float) (Math.pow(scaleFactor, 2) / Math.pow(5.0, 2)) + 1.0F;
		boolean shouldShowButton = equalizedScaleFactorPercentage > mLastCameraSelected.getEnhancedModeZoomThreshold();

		liveVideoView.showEnhanceButton(mLastCameraSelected, shouldShowButton, false, Color.BLACK);
	}

	private void setEnhancedModeParams(float centerXPercentage, float centerYPercentage, float scaleFactor) {
		mEnhancedModeParams.setValues(centerXPercentage, centerYPercentage, scaleFactor);
	}

	private FloatTriplet getEnhancedModeParams() {
		return mEnhancedModeParams;
	}

	@Override
	public void onTroubleshootClicked(CameraMemberModel cameraMemberModel) {
		mLiveVideoPresenterListener.onTroubleshootClicked(mLastCameraSelected);
	}

	@Override
	public void enhancedModeSurfaceCreated(LiveVideoView liveVideoView, CameraMemberModel cameraMemberModel, boolean isAtLeastMarshmallow) {
		// Nothing happens unless an RTSP stream exists and is streaming; the MJPEG path never sets
		// mStream.
		if (mStream != null && mStream.isStreaming()) {
			// switch the output surface in place where supported, otherwise reconfigure the stream
			if (isAtLeastMarshmallow) {
				mStream.setOutputSurface(liveVideoView.getEnhancedModeSurface(mLastCameraSelected));
			} else {
				mStream.reconfigure(liveVideoView.getEnhancedModeSurface(mLastCameraSelected));
			}
		}
	}

	@Override
	public void fullscreenButtonClicked() {
		mLiveVideoPresenterListener.fullscreenButtonClicked(mLastCameraSelected);
	}

	@Override
	public void recordNowButtonClicked() {
		mLiveVideoPresenterListener.recordNowButtonClicked(mLastCameraSelected);
	}

	@Override
	public void presetsButtonClicked() {
		mLiveVideoPresenterListener.presetsButtonClicked(mLastCameraSelected);
	}

	@Override
	public void gridViewToggleButtonClicked() {
		mLiveVideoPresenterListener.gridViewToggleButtonClicked();
	}

	@Override
	public void seasonalButtonClicked() {
		LiveVideoView liveVideoView = getView();
		// Without a view the seasonal request is not sent; with one, the loading state shows
		// before the request goes out.
		if(liveVideoView != null) {
			CameraMemberModel camera = getSelectedCamera();
			String cameraMacAddress = camera.getMacAddress();
			liveVideoView.updateSeasonalDataLoading(true);
			mLiveVideoPresenterListener.doSeasonalOverlayDataRequest(cameraMacAddress, camera.getDeviceId());
		}
	}

	@Override
	public boolean isPushToTalkEnabled() {
		return mLiveVideoPresenterListener.isTwoWayAudioEnabled();
	}

	@Override
	public boolean hasExternalPushToTalkButton() {
        return mLiveVideoPresenterListener.hasExternalPushToTalkButton();
    }

	@Override
    public void showExternalPushToTalkButton(LiveVideoView liveVideoView, boolean shouldShow) {
        mLiveVideoPresenterListener.showExternalPushToTalkButton(liveVideoView, shouldShow);
    }

	// region MainThreadHandler Implementation
	@Override
	public void postDelayed(Runnable runnable, int delay) {
		// Delayed work handed in through this interface runs on the main looper, not on mHandler's
		// looper.
		mUiThreadHandler.postDelayed(runnable, delay);
	}
	// endregion

	// region Mvp
	@Override
	public void attachView(LiveVideoView liveVideoView) {
		// Most UI paths check this field; clearing it makes posted updates return early.
		mLiveVideoView = liveVideoView;
	}

	@Override
	public void detachView() {
		mLiveVideoView = null;
	}

	private boolean isViewAttached() {
		return mLiveVideoView != null;
	}

	public LiveVideoView getView() {
		return mLiveVideoView;
	}
	// endregion

	protected boolean hasStreamingPermission() {
		return mLiveVideoPresenterListener.hasStreamingPermission();
	}

	private boolean hasDirectStreamingPermissions() {
		return mLiveVideoPresenterListener.hasDirectStreamingPermissions();
	}
}
