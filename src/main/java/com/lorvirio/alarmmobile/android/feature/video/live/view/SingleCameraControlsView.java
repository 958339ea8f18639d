/*
 * Declares the control overlay for a single camera: record now, presets, grid toggle, fullscreen
 * and seasonal buttons, a camera name overlay and a seasonal loading state, with the nested
 * listener reporting each button click.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.view;

public interface SingleCameraControlsView
{
    interface SingleCameraControlsViewListener
    {
        void recordNowButtonClicked();
        void presetsButtonClicked();
        void gridViewToggleButtonClicked();
        void fullscreenButtonClicked();

        void seasonalButtonClicked();
    }

    /**
     * Which fullscreen and minimize buttons appear depends on grid mode, orientation, permission,
     * maximized state and seasonal availability, all supplied by the caller.
     */
    void showFullscreenAndMinimizeButtons(boolean isGrid, boolean isLandscape, boolean hasPermission, boolean isMaximized, boolean isSeasonalAvailable);

    void setCameraControlsVisibility(int visibility);

    void updateCameraNameOverlay(String name, boolean isNameAvailable);

    void updateCameraNameOverlayVisibility(boolean isNameAvailable);

    boolean areCameraControlsVisible();

    void showRecordNowButton();

    void showPresetsButton();

    void showCameraControlsContainer(boolean shouldAnimate, boolean shouldHideControlsIfAvailable);

    void updateSeasonalLoading(boolean isLoading);
}
