package com.lorvirio.alarmmobile.android.feature.video.live.view;

import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;

/**
 * A view that shows a camera's enhanced mode (the camera streams the part of its picture the user
 * zoomed into): the enhance button, its progress and the switch to and from the enhanced picture.
 */
public interface CameraEnhanceView
{
    /**
     * The enhance request was answered: the enhanced picture shows when isEnabled, framed in color.
     */
    void updateEnhancedModeView(CameraMemberModel cameraMember, boolean isEnabled, int color);

    /**
     * The unenhance request was answered: the normal picture is back when isEnabled.
     */
    void updateUnenhancedModeView(CameraMemberModel cameraMember, boolean isEnabled);

    /**
     * Shows (isEnabled) or hides the enhance button; isToggleEnabled shows it switched on, in
     * color.
     */
    void showEnhanceButton(CameraMemberModel cameraMember, boolean isEnabled, boolean isToggleEnabled, int color);

    /**
     * Shows the progress of an enhance or unenhance request; the image controls stay usable while
     * isImageControlEnabled.
     */
    void showEnhanceProgressBar(CameraMemberModel cameraMember, boolean isVisible, boolean isImageControlEnabled);
}
