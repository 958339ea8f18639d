package com.lorvirio.alarmmobile.android.feature.video.live.fragment;

import com.lorvirio.alarmmobile.android.feature.seasonaloverlay.view.SeasonalOverlayData;
import com.lorvirio.alarmmobile.android.feature.video.live.model.BoundedCameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoPresenter;
import com.lorvirio.alarmmobile.android.feature.video.live.util.CameraSelectionOriginatedFrom;
import com.lorvirio.alarmmobile.android.feature.video.live.view.CameraEnhanceView;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

import java.util.List;
import java.util.Set;

/**
 * Contract between the multi-camera presenter and its hosting fragment. The fragments shown here
 * override members of it: isFullscreen is true in the fullscreen variant and false in the list
 * variant, and showOverlayedFullScreenButton is true in both. Per-camera work is delegated to the
 * LiveVideoView instances this view returns.
 */
public interface MultipleLiveVideoView extends CameraEnhanceView, AlarmView<MultipleLiveVideoPresenter> {
    // Opens the camera settings view.
    void startCameraSettingsView();

    // Shows a toast telling the user that video is recording.
    void showVideoRecordingToast();

    //Alerts the view that the data set has changed
    void notifyDataSetChanged(List<BoundedCameraGroupModel> cameraGroups);

    // Called when the selected camera group has changed
    void cameraGroupChanged(CameraGroupModel cameraGroup, boolean changed);

    // Shows the general overlay
    void showGeneralOverlay(boolean enableControls);

    // Return whether the fragment is fullscreen
    boolean isFullscreen();

    // Returns whether the camera name overlay should be displayed
    boolean shouldDisplayCameraNameOverlay();

    // Returns whether the overlayed fullscreen button should be shown
    boolean showOverlayedFullScreenButton();

    // Shows the view used when there are no cameras
    void showNoCameraItemsView();

    // Returns true if there is connectivity
    boolean hasConnectivity();

    // Sets the icon of the card header inner button
    void setCardHeaderInnerButtonIcon(int icon);

    // Scrolls the recyclerview to the camera
    void scrollRecyclerToPosition(int cameraPosition);

    // Returns the current position in the recycler
    int getCurrentRecyclerIndex();

    // Updates the list of camera groups in the camera selector
    void updateCameraSelector(List<String> groupNames, boolean fullRefresh);

    // Sets the camera group spinner position
    void setCameraGroupSpinnerPosition(int position, CameraSelectionOriginatedFrom originatedFrom);

    // Updates the grid toggle button if it is shown in a card
    void updateGridToggleButtonIfCard(int position, boolean isGridView);

    // Disables the settings button
    void disableSettingsButton();

    // Locks or unlocks the menus
    void lockMenus(boolean lockMenu);

    // Shows an alert dialog telling the user that streaming is not supported for the video camera.
    void showStreamingNotSupportedDialog();


    // Returns the view holders that are currently bound
    Set<LiveVideoView> getBoundViewHolders();

    // Returns whether or not the camera spinner is open
    boolean getSpinnerIsOpenState();

    // Vibrates the device
    void vibrate();

    // Shows the seasonal overlay
    void showSeasonalOverlay(SeasonalOverlayData overlayData);

    // Opens the fullscreen live video view for the camera
    void startFullscreenLiveVideoView(CameraMemberModel cameraMember);

    // Get the current views visible on screen
    List<LiveVideoView> getVisibleViews();

    // Returns whether or not record audio permission has been granted
    boolean hasRecordAndAudioPermission();

    /**
     * Takes a device ID rather than a CameraMemberModel, unlike most per-camera methods here.
     */
    void startDoorbellStream(int deviceId);

    /**
     * Opens the troubleshoot view for the device.
     * @param deviceId The device ID.
     */
    void startTroubleshootView(int deviceId);

    ////////////////////////////
    // Presets Features       //
    ////////////////////////////

    // Shows a dialog that lets users navigate the presets.
    void showPresetsDialog(CameraMemberModel cameraMember);


    ////////////////////////////
    // Record Now dialog      //
    ////////////////////////////

    // Shows a dialog that allows the user to click record now
    void showRecordNowDialog(CameraMemberModel cameraMember);

    // Returns a code representing which max resolution to use if the user selects auto.
    int determineResolutionForAutoMode();


    // Requests audio focus
    void requestAudioFocus(CameraMemberModel cameraMember);

    // Abandon audio focus
    void abandonAudioFocus();

    // Return event source
    String getEventSource();

    // Shows the Pan Tilt Zoom instructions dialog
    void showPanTiltInstructionDialog();

    // Shows the double tap to expand for full screen view
    void showDoubleTapToExpandInstructionDialog();

    // Keeps the screen active
    void keepScreenOn(boolean keepScreenOn);

    // Stops the loading symbol for the seasonal overlay view
    void stopSeasonalDataLoading(CameraMemberModel cameraMember);

    // Show seasonal overlay camera notice
    void showSeasonalOverlayInstructionDialog();

    ////////////////////////////
    // Two way audio features //
    ////////////////////////////

    // Request audio permissions
    void requestRecordAudioPermissions(LiveVideoView liveVideoView, int code);

    // Returns whether or not video is streaming for the camera
    boolean isVideoStreamingFor(CameraMemberModel cameraMember);

    // Returns whether or not the device has a push to talk button
    boolean hasExternalPushToTalkButton();

    // Show the external push to talk button
    void showExternalPushToTalkButton(LiveVideoView liveVideoView, boolean doShow);

    // Returns whether two way audio is enabled
    boolean isTwoWayAudioEnabled();
}
