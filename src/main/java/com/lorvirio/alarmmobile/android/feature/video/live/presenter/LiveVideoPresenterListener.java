package com.lorvirio.alarmmobile.android.feature.video.live.presenter;

import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.MultipleLiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.util.FloatTriplet;
import com.lorvirio.alarmmobile.android.webservice.request.SetCameraResolutionRequest;

/**
 * What a live video page's presenter asks of the screen that holds the pages: the screen's rules
 * (which source it is, its permissions, what it shows), the requests to the service, audio focus
 * and the screens it opens.
 */
public interface LiveVideoPresenterListener
{
    boolean hasStreamingPermission();

    boolean hasDirectStreamingPermissions();

    boolean shouldAutoStartWhenSwiping();

    boolean shouldShowPlayAllButton();

    boolean isSingleViewMode();

    /**
     * A camera's session token ran out: the camera list is loaded again for fresh ones.
     */
    void onTokenExpired();

    void keepScreenOn(boolean keepOn);

    boolean showOverlayedFullScreenButton();

    boolean isFullscreen();

    void showGeneralOverlay(boolean show);

    boolean shouldDisplayCameraNameOverlay();

    boolean hasConnectivity();

    boolean isTwoWayAudioEnabled();

    boolean hasExternalPushToTalkButton();

    void showExternalPushToTalkButton(LiveVideoView liveVideoView, boolean show);

    void playButtonClicked();

    void registerAudioFocus(CameraMemberModel cameraMember);

    void unregisterAudioFocus();

    void requestRecordAudioPermission(LiveVideoView liveVideoView, int requestCode);

    boolean hasRecordAudioPermission();

    /**
     * The resolution of a camera set to automatic: 2 (high) or 1 (medium).
     */
    int determineResolutionForAutoMode();

    MultipleLiveVideoView getMultipleLiveVideoView();

    int getEnhancedModeAnimColor();

    void gridViewToggleButtonClicked();

    boolean shouldUseSingleViewModeImage();

    boolean shouldShowSeasonalOverlay(CameraMemberModel camera);

    void doSeasonalOverlayDataRequest(String macAddress, int cameraId);

    void startDoorbellStream(int doorbellId);

    void showStreamingNotSupportedDialog();

    boolean showGridViewToggle();

    void playAllButtonClicked();

    /**
     * Centres the camera on the point (in percent of the picture) the user held.
     */
    void onLongPressed(CameraMemberModel camera, int xPercent, int yPercent);

    void doCameraResolutionRequest(SetCameraResolutionRequest cameraResolutionRequest);

    /**
     * A stream of the camera connected.
     */
    void streamConnected(CameraMemberModel camera);

    void onTroubleshootClicked(CameraMemberModel camera);

    void doUnenhanceCameraRequest(String macAddress, int deviceId);

    void doEnhanceCameraRequest(String macAddress, int deviceId, FloatTriplet enhancedModeParams);

    void pttButtonPushed(boolean isPressed);

    int getNumberOfCameras();

    void fullscreenButtonClicked(CameraMemberModel cameraToShowFullScreen);

    void recordNowButtonClicked(CameraMemberModel camera);

    void presetsButtonClicked(CameraMemberModel camera);
}
