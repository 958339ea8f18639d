package com.lorvirio.alarmmobile.android.feature.video.live.view;

import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;

/**
 * The videos of a page, one per camera of its group, each resizable in a grid.
 */
public interface VideoPlayerGroupView extends CompositeVideoPlayerView
{
    /**
     * Maximizes the camera's cell in the grid, or restores it.
     */
    void toggleVideoFrameSize(CameraMemberModel cameraMember);
}
