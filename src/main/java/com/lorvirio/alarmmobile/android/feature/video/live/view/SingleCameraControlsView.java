package com.lorvirio.alarmmobile.android.feature.video.live.view;

/**
 * View contract for the single-camera control bar.
 */
public interface SingleCameraControlsView
{
    /**
     * Button clicks from the control bar are reported here.
     */
    interface SingleCameraControlsViewListener
    {
        void recordNowButtonClicked();
        void presetsButtonClicked();
        void gridViewToggleButtonClicked();
        void fullscreenButtonClicked();

        void seasonalButtonClicked();
    }

    /**
     * Each "should" flag decides whether a button shows; its "can" flag decides whether it is
     * usable.
     */
    void showFullscreenAndMinimizeButtons(boolean shouldShowFullscreen, boolean canOpenFullScreen, boolean shouldShowMinimize, boolean canCloseFullScreen, boolean shouldAnimateControls);

    void setCameraControlsVisibility(int visibility);

    void updateCameraNameOverlay(String blockName, boolean shouldAnimateOverlayVisibility);

    void updateCameraNameOverlayVisibility(boolean shouldAnimateOverlayVisibility);

    boolean areCameraControlsVisible();

    void showRecordNowButton();

    void showPresetsButton();

    void showCameraControlsContainer(boolean shouldShowContainer, boolean shouldAnimateControls);

    void updateSeasonalLoading(boolean isLoading);
}
