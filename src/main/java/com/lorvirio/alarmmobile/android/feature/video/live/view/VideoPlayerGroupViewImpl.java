/*
 * Routes per-camera commands from one caller to the player view of each camera in a live-video
 * grid, and passes every player event back up to a single listener. switchToGridView builds the
 * player views, places them in the grid cells, and records them in a map keyed by camera. Every
 * command method looks up the camera in that map and does nothing, or returns null or false, when
 * the camera is not in the current layout. Each member view is created with this object as its
 * event listener, so events flow from member to here to mLivePlayerViewEventListener.
 * switchToGridView therefore has to run before any per-camera command has an effect.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Surface;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

public class VideoPlayerGroupViewImpl extends VideoGridLayout implements CompositeVideoPlayerView.LivePlayerViewEventListener, VideoPlayerGroupView {

    /**
     * Holds one player view per camera currently on screen, and is rebuilt from scratch on every
     * switchToGridView. Lookups use CameraMemberModel equality, so a camera object that is equal
     * to a member finds that member's view. LinkedHashMap keeps insertion order, which is the grid
     * order. Its size also decides which size getGridCellSize reports.
     */
    private Map<CameraMemberModel, CompositeVideoPlayerView> mVideoPlayerViewMap;
    /**
     * Receives every event forwarded by the on* methods below. Those methods call it without a
     * null check, so it must be set before member views start raising events.
     */
    private CompositeVideoPlayerView.LivePlayerViewEventListener mLivePlayerViewEventListener;

    public VideoPlayerGroupViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A capacity of 1 only sizes the initial table; the map grows when a grid with several
        // cameras is built.
        mVideoPlayerViewMap = new LinkedHashMap<>(1);
    }

    @Override
    public void setLivePlayerViewEventListener(CompositeVideoPlayerView.LivePlayerViewEventListener listener) {
        this.mLivePlayerViewEventListener = listener;
    }

    @Override
    public void setVideoBackgroundColor(@ColorRes int colorRes) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        setBackgroundColor(color);
    }

    @Override
    public void showLiveVideoPlayer(CameraMemberModel camera) {
        // A camera that is not in the map, such as one from an earlier layout, falls through
        // silently; the other delegating methods follow the same rule.
        CompositeVideoPlayerView videoPlayerMemberView = mVideoPlayerViewMap.get(camera);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.showLiveVideoPlayer(camera);
        }
    }

    @Override
    public void setRestartIcon(CameraMemberModel camera, @DrawableRes int imageRes) {
        CompositeVideoPlayerView videoPlayerMemberView = mVideoPlayerViewMap.get(camera);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.setRestartIcon(camera, imageRes);
        }
    }

    @Override
    public void showUnableToConnect(CameraMemberModel camera) {
        CompositeVideoPlayerView videoPlayerMemberView = mVideoPlayerViewMap.get(camera);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.showUnableToConnect(camera);
        }
    }

    @Override
    public void showNotSupported(CameraMemberModel camera, @StringRes int message) {
        CompositeVideoPlayerView videoPlayerMemberView = mVideoPlayerViewMap.get(camera);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.showNotSupported(camera, message);
        }
    }

    @Override
    public void showSlowConnectionMessage(CameraMemberModel camera, boolean show) {
        CompositeVideoPlayerView videoPlayerMemberView = mVideoPlayerViewMap.get(camera);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.showSlowConnectionMessage(camera, show);
        }
    }

    @Override
    public void createVideoView(CameraMemberModel camera, boolean rtsp, boolean useTextureView, boolean letterbox) {
        CompositeVideoPlayerView videoPlayerMemberView = mVideoPlayerViewMap.get(camera);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.createVideoView(camera, rtsp, useTextureView, letterbox);
        }
    }

    @Override
    public Surface getRtspSurface(CameraMemberModel camera) {
        CompositeVideoPlayerView videoPlayerMemberView = mVideoPlayerViewMap.get(camera);
        // Returns null both when the camera has no view here and when the member view itself has
        // no surface, so a caller cannot tell the two cases apart.
        return videoPlayerMemberView == null ? null : videoPlayerMemberView.getRtspSurface(camera);
    }

    @Override
    public void detachSurfaceView(CameraMemberModel camera) {
        CompositeVideoPlayerView videoPlayerMemberView = mVideoPlayerViewMap.get(camera);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.detachSurfaceView(camera);
        }
    }

    @Override
    public void clearPreviewImage(CameraMemberModel camera) {
        CompositeVideoPlayerView videoPlayerMemberView = mVideoPlayerViewMap.get(camera);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.clearPreviewImage(camera);
        }
    }

    @Override
    public void showRestartLayout(CameraMemberModel camera, boolean showProgressBar) {
        CompositeVideoPlayerView videoPlayerMemberView = mVideoPlayerViewMap.get(camera);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.showRestartLayout(camera, showProgressBar);
        }
    }

    @Override
    public ImageView getPreviewImageView(CameraMemberModel camera) {
        CompositeVideoPlayerView videoPlayerMemberView = mVideoPlayerViewMap.get(camera);
        return videoPlayerMemberView != null ? videoPlayerMemberView.getPreviewImageView(camera) : null;
    }

    @Override
    public void showEnhancedModeView(CameraMemberModel camera, int scrubberColor) {
        CompositeVideoPlayerView videoPlayerMemberView = mVideoPlayerViewMap.get(camera);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.showEnhancedModeView(camera, scrubberColor);
        }
    }

    @Override
    public void createEnhancedModeSurface(CameraMemberModel camera) {
        CompositeVideoPlayerView videoPlayerMemberView = mVideoPlayerViewMap.get(camera);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.createEnhancedModeSurface(camera);
        }
    }

    @Override
    public Surface getEnhancedModeSurface(CameraMemberModel camera) {
        CompositeVideoPlayerView videoPlayerMemberView = mVideoPlayerViewMap.get(camera);
        return videoPlayerMemberView != null ? videoPlayerMemberView.getEnhancedModeSurface(camera) : null;
    }

    @Override
    public boolean shouldPerformEnhanceAnimation(CameraMemberModel camera) {
        CompositeVideoPlayerView videoPlayerMemberView = mVideoPlayerViewMap.get(camera);
        // Evaluates to false for an unknown camera, because the && short-circuits before the
        // member view is asked.
        return videoPlayerMemberView != null && videoPlayerMemberView.shouldPerformEnhanceAnimation(camera);
    }

    @Override
    public void blockGesturesOnVideoPlayer(CameraMemberModel camera, boolean blockGestures) {
        CompositeVideoPlayerView videoPlayerMemberView = mVideoPlayerViewMap.get(camera);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.blockGesturesOnVideoPlayer(camera, blockGestures);
        }
    }

    @Override
    public void switchToGridView(boolean isGridView, CameraGroupModel cameraGroup) {
        // The parent layout is resized to the new cell count before any member view is placed, so
        // that each replaceCell index below exists.
        super.switchToGridView(isGridView, cameraGroup.getMemberCount());
        // Old member views are dropped, so later lookups for cameras from the previous layout find
        // nothing.
        mVideoPlayerViewMap.clear();

        if (isGridView) {
            for (int i = 0; i < cameraGroup.getMemberCount(); i++) {
                CameraMemberModel camera = cameraGroup.getMember(i);
                // Passing this as the listener makes each member's events arrive at the on*
                // methods of this class.
                CompositeVideoPlayerViewImpl videoPlayerView = new CompositeVideoPlayerViewImpl(getContext(), camera, this);
                // The index stored here is what toggleVideoFrameSize later reads back to find the
                // member's cell.
                videoPlayerView.setGridPosition(i);
                // If two members are equal, the later put replaces the earlier view in the map,
                // but both views still occupy cells. Only the later one then receives commands.
                mVideoPlayerViewMap.put(camera, videoPlayerView);
                replaceCell(i, videoPlayerView);
            }
        } else {
            // Single view mode always uses cell 0 and only the member returned by getSingleMember,
            // whatever the member count is.
            CameraMemberModel camera = cameraGroup.getSingleMember();
            CompositeVideoPlayerViewImpl videoPlayerView = new CompositeVideoPlayerViewImpl(getContext(), camera, this);
            videoPlayerView.setGridPosition(0);
            mVideoPlayerViewMap.put(camera, videoPlayerView);
            replaceCell(0, videoPlayerView);
        }
    }

    public void setGridPosition(int gridPosition) {
        // No-op at the group level; each member view holds its own grid position.
    }

    @Override
    public int getGridPosition() {
        // The group itself has no grid position, so 0 is returned as a placeholder.
        return 0;
    }

    /**
     * Events from this point to the end are passed on unchanged, with the same camera and
     * arguments the member view supplied.
     */
    @Override
    public void onRestartButtonClicked(CameraMemberModel camera) {
        mLivePlayerViewEventListener.onRestartButtonClicked(camera);
    }

    @Override
    public void onMjpegSurfaceCreated(CameraMemberModel camera) {
        mLivePlayerViewEventListener.onMjpegSurfaceCreated(camera);
    }

    @Override
    public void onMjpegSurfaceDestroyed(CameraMemberModel camera) {
        mLivePlayerViewEventListener.onMjpegSurfaceDestroyed(camera);
    }

    /**
     * The frame queue comes from the upstream listener, so this view never creates or owns it.
     */
    @Override
    public BlockingQueue<Bitmap> getVideoFrameStream(CameraMemberModel camera) {
        return mLivePlayerViewEventListener.getVideoFrameStream(camera);
    }

    @Override
    public void onRtspSurfaceCreated(CameraMemberModel camera) {
        mLivePlayerViewEventListener.onRtspSurfaceCreated(camera);
    }

    @Override
    public void onRtspSurfaceDestroyed(CameraMemberModel camera) {
        mLivePlayerViewEventListener.onRtspSurfaceDestroyed(camera);
    }

    @Override
    public void onFirstMjpegFrameConsumed(CameraMemberModel camera) {
        mLivePlayerViewEventListener.onFirstMjpegFrameConsumed(camera);
    }

    @Override
    public void onTroubleshootClicked(CameraMemberModel camera) {
        mLivePlayerViewEventListener.onTroubleshootClicked(camera);
    }

    @Override
    public void onRetryClicked(CameraMemberModel camera) {
        mLivePlayerViewEventListener.onRetryClicked(camera);
    }

    @Override
    public boolean isLivePlayerTouchEventRelevant(CameraMemberModel camera) {
        return mLivePlayerViewEventListener.isLivePlayerTouchEventRelevant(camera);
    }

    @Override
    public void onLongPressed(CameraMemberModel camera, int percentX, int percentY) {
        mLivePlayerViewEventListener.onLongPressed(camera, percentX, percentY);
    }

    @Override
    public void onLivePlayerSingleTap(CameraMemberModel camera) {
        mLivePlayerViewEventListener.onLivePlayerSingleTap(camera);
    }

    @Override
    public void onScaleChanged(CameraMemberModel camera, float zoomFactor) {
        mLivePlayerViewEventListener.onScaleChanged(camera, zoomFactor);
    }

    @Override
    public void onSynchronizedScaleOrPositionChanged(CameraMemberModel camera, float xPercent, float yPercent, float zoomFactor) {
        mLivePlayerViewEventListener.onSynchronizedScaleOrPositionChanged(camera, xPercent, yPercent, zoomFactor);
    }

    @Override
    public void enhancedModeSurfaceCreated(CameraMemberModel camera) {
        mLivePlayerViewEventListener.enhancedModeSurfaceCreated(camera);
    }

    @Override
    public void onEnhanceAnimationEnd(CameraMemberModel camera) {
        mLivePlayerViewEventListener.onEnhanceAnimationEnd(camera);
    }

    @Override
    public void onDoubleTap(CameraMemberModel camera) {
        mLivePlayerViewEventListener.onDoubleTap(camera);
    }

    /**
     * Deliberately empty: cell-weight changes are handled by the member player views, not by the
     * group.
     */
    @Override
    public void onCellWeightChanged(boolean isExpanded) {

    }

    @Override
    public void toggleVideoFrameSize(CameraMemberModel camera) {
        CompositeVideoPlayerView videoPlayerMemberView = mVideoPlayerViewMap.get(camera);
        if (videoPlayerMemberView != null) {
            // Passes both the member's stored grid index and the view itself, so the parent layout
            // can resize that one cell.
            super.toggleVideoFrameSize(videoPlayerMemberView.getGridPosition(), videoPlayerMemberView);
        }
    }

    @Override
    public void showStreamType(CameraMemberModel camera, String streamType, boolean show) {
        CompositeVideoPlayerView videoPlayerMemberView = mVideoPlayerViewMap.get(camera);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.showStreamType(camera, streamType, show);
        }
    }

    @Override
    public Point getGridCellSize() {
        // With four cameras in the map this reports one cell's size. With one camera, whether in
        // grid mode or single mode, it reports the whole grid's size, because that view fills the
        // grid.
        return mVideoPlayerViewMap.size() > 1 ? super.getGridCellSize() : super.getGridSize();
    }

}
