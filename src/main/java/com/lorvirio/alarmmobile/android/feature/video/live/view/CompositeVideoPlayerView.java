/*
 * Defines a view that hosts several camera players at once, each addressed by its
 * CameraMemberModel. Its methods create players, switch each one among preview, live, restart,
 * not-supported and error states, hand out RTSP and enhanced-mode surfaces, and toggle the grid
 * layout. Events flow back through the nested LivePlayerViewEventListener, which reports surface
 * lifecycle, taps, gestures and scale changes. The view also asks that listener for the grid cell
 * size, the per-camera frame queues and whether a touch is relevant. By extending the grid
 * layout's cell weight listener, the view is also told when cell weights change.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.view;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Surface;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;

import java.util.concurrent.BlockingQueue;

public interface CompositeVideoPlayerView extends VideoGridLayout.OnCellWeightChangedListener
{
    void createVideoView(CameraMemberModel video, boolean showCross, boolean gridView, final boolean isInCamerasSelection);

    void setVideoBackgroundColor(int color);

    void setLivePlayerViewEventListener(LivePlayerViewEventListener viewEventListener);

    void setRestartIcon(CameraMemberModel video, int restartIcon);

    ImageView getPreviewImageView(CameraMemberModel video);

    void showLiveVideoPlayer(CameraMemberModel video);

    void showNotSupported(CameraMemberModel video, int visibleChildIndex);

    void showStreamType(CameraMemberModel video, String connectionType, boolean showTroubleshootingLink);

    void showUnableToConnect(CameraMemberModel video);

    Surface getRtspSurface(CameraMemberModel video);

    void showRestartLayout(CameraMemberModel video, boolean showFullscreenAndMinimizeButtons);

    void showSlowConnectionMessage(CameraMemberModel video, boolean showMessage);

    boolean shouldPerformEnhanceAnimation(CameraMemberModel video);

    void clearPreviewImage(CameraMemberModel video);

    /**
     * Enhanced mode uses its own surface, separate from the one returned by getRtspSurface.
     */
    void createEnhancedModeSurface(CameraMemberModel video);

    Surface getEnhancedModeSurface(CameraMemberModel video);

    void showEnhancedModeView(CameraMemberModel video, int time);

    void detachSurfaceView(CameraMemberModel video);

    void blockGesturesOnVideoPlayer(CameraMemberModel video, boolean apply);

    void switchToGridView(boolean showGrid, CameraGroupModel cameraGroup);

    int getGridPosition();

    interface LivePlayerViewEventListener
    {
        void enhancedModeSurfaceCreated(CameraMemberModel video);

        void onRtspSurfaceCreated(CameraMemberModel video);

        void onRtspSurfaceDestroyed(CameraMemberModel video);

        void onMjpegSurfaceCreated(CameraMemberModel video);

        void onMjpegSurfaceDestroyed(CameraMemberModel video);

        void onFirstMjpegFrameConsumed(CameraMemberModel video);

        void onRestartButtonClicked(final CameraMemberModel video);

        void onRetryClicked(final CameraMemberModel video);

        void onTroubleshootClicked(final CameraMemberModel video);

        void onScaleChanged(final CameraMemberModel video, final float scaleFactor);

        /**
         * Carries the pivot point together with the scale factor, whereas onScaleChanged carries
         * only the factor.
         */
        void onSynchronizedScaleOrPositionChanged(final CameraMemberModel video, final float pivotX, final float pivotY, final float scaleFactor);

        void onLivePlayerSingleTap(final CameraMemberModel video);

        void onDoubleTap(final CameraMemberModel video);

        void onEnhanceAnimationEnd(final CameraMemberModel video);

        void onLongPressed(final CameraMemberModel video, int motionEventX, int motionEventY);

        Point getGridCellSize();

        /**
         * Supplies the bitmap queue for one camera; it has the same type as the queue that
         * VideoFrameDrawingTask consumes.
         */
        BlockingQueue<Bitmap> getVideoFrameStream(final CameraMemberModel video);

        boolean isLivePlayerTouchEventRelevant(final CameraMemberModel video);
    }
}
