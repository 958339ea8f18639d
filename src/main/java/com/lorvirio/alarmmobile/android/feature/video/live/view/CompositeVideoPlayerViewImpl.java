/*
 * Builds one camera's player from an inflated layout and turns its clicks, touches and surface
 * lifecycle events into calls on a LivePlayerViewEventListener, each naming the camera given at
 * construction. createVideoView swaps the picture inside a container and detachSurfaceView empties
 * it; in between, each picture's surface callbacks tell the listener when it can stream. Pinch
 * zoom keeps one scale factor, applied to the whole container, which the long-press mapping reads
 * and detachSurfaceView resets. createEnhancedModeSurface must run before showEnhancedModeView,
 * which otherwise does nothing.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * The video of one camera: its preview frame, the MJPEG or RTSP picture and the enhanced picture,
 * and the layers over them (restart button or progress, unable to connect with retry and
 * troubleshoot, not supported, slow connection, stream type). The pictures report to the listener
 * when their surfaces come and go. Touches: a tap, a double tap, a long press (reported with its
 * point in percent of the picture) and pinch zoom, which scales the picture and is reported with
 * its centre.
 */
@SuppressLint("ViewConstructor")
public class CompositeVideoPlayerViewImpl extends FrameLayout implements CompositeVideoPlayerView
{
    /**
     * Upper bound of the pinch zoom; the lower bound is 1, so the picture never shrinks below its
     * unzoomed size.
     */
    private static final float MAX_ZOOM = 8f;

    private final CameraMemberModel mCamera;
    /**
     * Gets the current grid cell size each time a TextureView MJPEG picture is created, and is
     * handed to that view.
     */
    private final DynamicFrameSizeHolder mFrameSizeHolder = new DynamicFrameSizeHolder();
    private final ViewGroup mSurfaceContainer;
    private final ImageView mPreviewImage;
    private final View mRestartLayout;
    private final ImageView mRestartButton;
    private final View mRestartProgress;
    private final View mUnableToConnectLayout;
    private final TextView mNotSupportedText;
    private final View mSlowConnectionText;
    private final TextView mStreamTypeText;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    /**
     * Not final because setLivePlayerViewEventListener can swap it; every callback reads the field
     * when it fires, so a swap affects all later events.
     */
    private LivePlayerViewEventListener mListener;
    /**
     * Only stored and returned here.
     */
    private int mGridPosition;
    /**
     * Set by createVideoView for MJPEG pictures and cleared by detachSurfaceView; it is used only
     * to forward onCellWeightChanged.
     */
    private VideoPlayerView mMjpegView;
    /**
     * Non-null between its texture becoming available and being destroyed; getRtspSurface returns
     * null outside that window.
     */
    private Surface mRtspSurface;
    private TextureView mEnhancedView;
    private Surface mEnhancedSurface;
    /**
     * While true, onTouchEvent ignores every touch, so no tap, long press or zoom is reported.
     */
    private boolean mGesturesBlocked;
    /**
     * Kept between 1 and MAX_ZOOM; it is the scale of mSurfaceContainer and the divisor of the
     * long-press mapping.
     */
    private float mZoom = 1f;

    public CompositeVideoPlayerViewImpl(Context context, CameraMemberModel camera, LivePlayerViewEventListener listener)
    {
        super(context);
        mCamera = camera;
        mListener = listener;
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.video_player_view, this, true);
        mSurfaceContainer = (ViewGroup) findViewById(R.id.video_player_surface_container);
        mPreviewImage = (ImageView) findViewById(R.id.video_player_preview_image);
        mRestartLayout = findViewById(R.id.video_player_restart_layout);
        mRestartButton = (ImageView) findViewById(R.id.video_player_restart_button);
        mRestartProgress = findViewById(R.id.video_player_restart_progress);
        mUnableToConnectLayout = findViewById(R.id.video_player_unable_to_connect_layout);
        mNotSupportedText = (TextView) findViewById(R.id.video_player_not_supported_text);
        mSlowConnectionText = findViewById(R.id.video_player_slow_connection_text);
        mStreamTypeText = (TextView) findViewById(R.id.video_player_stream_type_text);

        mRestartButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The click listeners report mCamera, fixed at construction, whatever camera later
                // calls pass in.
                mListener.onRestartButtonClicked(mCamera);
            }
        });
        findViewById(R.id.video_player_retry_button).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mListener.onRetryClicked(mCamera);
            }
        });
        findViewById(R.id.video_player_troubleshoot_link).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mListener.onTroubleshootClicked(mCamera);
            }
        });

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDown(MotionEvent e)
            {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e)
            {
                // GestureDetector reports this only after the double-tap timeout passes without a
                // second tap, so a double tap never also counts as a single tap.
                mListener.onLivePlayerSingleTap(mCamera);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                mListener.onDoubleTap(mCamera);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e)
            {
                // The press is mapped and reported only when the listener says touches matter for
                // this camera; otherwise it is dropped.
                if (mListener.isLivePlayerTouchEventRelevant(mCamera))
                {
                    // The point in the picture: the zoomed picture is scaled around its pivot.
                    float x = (e.getX() - mSurfaceContainer.getPivotX()) / mZoom + mSurfaceContainer.getPivotX();
                    // Undoes the container's scale around its pivot. Example: width 1000, pivot
                    // 500, zoom 2, touch at x 700 gives (700 − 500) / 2 + 500 = 600, which is 60
                    // percent.
                    float y = (e.getY() - mSurfaceContainer.getPivotY()) / mZoom + mSurfaceContainer.getPivotY();
                    // The int cast truncates, so 59.9 percent is reported as 59.
                    mListener.onLongPressed(mCamera, (int) (100 * x / getWidth()), (int) (100 * y / getHeight()));
                }
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
        {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                // Multiplies by the step's factor, then clamps. Zoom 7 with factor 1.5 gives 10.5,
                // clamped to 8; zoom 1 with factor 0.8 gives 0.8, raised to 1.
                mZoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * detector.getScaleFactor()));
                // The pivot follows the fingers' focus on every step, so each step scales around
                // where the fingers are now.
                mSurfaceContainer.setPivotX(detector.getFocusX());
                mSurfaceContainer.setPivotY(detector.getFocusY());
                mSurfaceContainer.setScaleX(mZoom);
                mSurfaceContainer.setScaleY(mZoom);
                mListener.onScaleChanged(mCamera, mZoom);
                // The focus is sent in percent of the view and is not mapped back through the
                // zoom. Example: focus x 250 on a width of 1000 is sent as 25.0.
                mListener.onSynchronizedScaleOrPositionChanged(mCamera, 100 * detector.getFocusX() / getWidth(),
                        100 * detector.getFocusY() / getHeight(), mZoom);
                return true;
            }
        });
    }

    public void setGridPosition(int gridPosition)
    {
        mGridPosition = gridPosition;
    }

    @Override
    public int getGridPosition()
    {
        return mGridPosition;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (mGesturesBlocked)
        {
            // Returning false leaves the touch unconsumed; on ACTION_DOWN this also means the view
            // gets none of that gesture's later events.
            return false;
        }
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Replaces the picture with a new one. An RTSP picture hands its surface to the stream; an MJPEG
     * picture draws the frames of the camera's queue, on a TextureView sized to its frames
     * (useTextureView) or a SurfaceView. Letterboxing needs nothing here: the frames keep their
     * aspect in the cell.
     */
    @Override
    public void createVideoView(CameraMemberModel camera, boolean rtsp, boolean useTextureView, boolean letterbox)
    {
        // Clears the old picture first, so the container holds one picture at a time; removing a
        // TextureView or SurfaceView destroys its surface, which fires that picture's destroyed
        // callback.
        mSurfaceContainer.removeAllViews();
        if (rtsp)
        {
            TextureView rtspView = new TextureView(getContext());
            rtspView.setSurfaceTextureListener(new SurfaceTextureListener()
            {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
                {
                    // The Surface is created before the listener is told, so getRtspSurface
                    // already returns it inside onRtspSurfaceCreated.
                    mRtspSurface = new Surface(surfaceTexture);
                    mListener.onRtspSurfaceCreated(mCamera);
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
                {
                    // The listener is told before the release, so it can stop using the surface
                    // while the surface is still valid.
                    mListener.onRtspSurfaceDestroyed(mCamera);
                    mRtspSurface.release();
                    mRtspSurface = null;
                    // Returning true lets the TextureView release its SurfaceTexture.
                    return true;
                }
            });
            mSurfaceContainer.addView(rtspView);
        }
        else if (useTextureView)
        {
            // The same cell size sizes the frame holder and the layout box the picture is centred
            // in.
            Point cellSize = mListener.getGridCellSize();
            mFrameSizeHolder.setCellSize(cellSize.x, cellSize.y);
            final VideoPlayerTextureView mjpegView = new VideoPlayerTextureView(getContext(), mFrameSizeHolder);
            mjpegView.setFirstFrameConsumedListener(newFirstFrameListener());
            mjpegView.setListener(new SurfaceTextureListener()
            {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
                {
                    mListener.onMjpegSurfaceCreated(mCamera);
                    // The frame queue is fetched only after onMjpegSurfaceCreated, so the view
                    // binds to whatever queue the listener hands out at that moment.
                    mjpegView.bindStream(mListener.getVideoFrameStream(mCamera));
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
                {
                    // Unbinds before telling the listener, so the view stops drawing before the
                    // surface is reported gone.
                    mjpegView.unbindStream();
                    mListener.onMjpegSurfaceDestroyed(mCamera);
                    return true;
                }
            });
            mMjpegView = mjpegView;
            mSurfaceContainer.addView(mjpegView, new LayoutParams(cellSize.x, cellSize.y, Gravity.CENTER));
        }
        else
        {
            final VideoPlayerSurfaceView mjpegView = new VideoPlayerSurfaceView(getContext());
            mjpegView.setFirstFrameConsumedListener(newFirstFrameListener());
            mjpegView.setSurfaceHolderCallback(new SurfaceHolder.Callback()
            {
                @Override
                public void surfaceCreated(SurfaceHolder holder)
                {
                    mListener.onMjpegSurfaceCreated(mCamera);
                    mjpegView.bindStream(mListener.getVideoFrameStream(mCamera));
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
                {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder)
                {
                    mjpegView.unbindStream();
                    mListener.onMjpegSurfaceDestroyed(mCamera);
                }
            });
            mMjpegView = mjpegView;
            mSurfaceContainer.addView(mjpegView);
        }
    }

    /**
     * Creates one listener per picture; each reports mCamera.
     */
    private VideoPlayerView.OnFirstFrameConsumedListener newFirstFrameListener()
    {
        return new VideoPlayerView.OnFirstFrameConsumedListener()
        {
            @Override
            public void onFirstMjpegFrameConsumed()
            {
                mListener.onFirstMjpegFrameConsumed(mCamera);
            }
        };
    }

    @Override
    public void setVideoBackgroundColor(int colorRes)
    {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    @Override
    public void setLivePlayerViewEventListener(LivePlayerViewEventListener viewEventListener)
    {
        mListener = viewEventListener;
    }

    /**
     * The CameraMemberModel parameter of this and the following view methods goes unused: this
     * view holds one camera, mCamera.
     */
    @Override
    public void setRestartIcon(CameraMemberModel video, int restartIcon)
    {
        mRestartButton.setImageResource(restartIcon);
    }

    @Override
    public ImageView getPreviewImageView(CameraMemberModel video)
    {
        return mPreviewImage;
    }

    /**
     * The picture plays: the preview and every layer over it go.
     */
    @Override
    public void showLiveVideoPlayer(CameraMemberModel video)
    {
        // showLayers takes its arguments in the order preview, restart, unable to connect, not
        // supported.
        showLayers(GONE, GONE, GONE, GONE);
        mSurfaceContainer.setVisibility(VISIBLE);
    }

    @Override
    public void showNotSupported(CameraMemberModel video, int messageRes)
    {
        mNotSupportedText.setText(messageRes);
        // Shows the preview with the message over it; restart and unable-to-connect are hidden.
        showLayers(VISIBLE, GONE, GONE, VISIBLE);
    }

    @Override
    public void showStreamType(CameraMemberModel video, String connectionType, boolean show)
    {
        mStreamTypeText.setText(connectionType);
        mStreamTypeText.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void showUnableToConnect(CameraMemberModel video)
    {
        showLayers(VISIBLE, GONE, VISIBLE, GONE);
        // The slow-connection text is also hidden here, since it shares the screen with the
        // unable-to-connect layer.
        mSlowConnectionText.setVisibility(GONE);
    }

    @Override
    public Surface getRtspSurface(CameraMemberModel video)
    {
        return mRtspSurface;
    }

    /**
     * The preview with the restart button, or with the progress while a stream starts.
     */
    @Override
    public void showRestartLayout(CameraMemberModel video, boolean showProgressBar)
    {
        showLayers(VISIBLE, VISIBLE, GONE, GONE);
        // The restart button and the progress are never shown together.
        mRestartButton.setVisibility(showProgressBar ? GONE : VISIBLE);
        mRestartProgress.setVisibility(showProgressBar ? VISIBLE : GONE);
    }

    /**
     * Sets all four layers on every call, so no layer is left over from an earlier state.
     */
    private void showLayers(int preview, int restart, int unableToConnect, int notSupported)
    {
        mPreviewImage.setVisibility(preview);
        mRestartLayout.setVisibility(restart);
        mUnableToConnectLayout.setVisibility(unableToConnect);
        mNotSupportedText.setVisibility(notSupported);
    }

    @Override
    public void showSlowConnectionMessage(CameraMemberModel video, boolean showMessage)
    {
        mSlowConnectionText.setVisibility(showMessage ? VISIBLE : GONE);
    }

    /**
     * True while the enhanced picture exists and is not shown yet.
     */
    @Override
    public boolean shouldPerformEnhanceAnimation(CameraMemberModel video)
    {
        // False before createEnhancedModeSurface, after detachSurfaceView, and once
        // showEnhancedModeView has run.
        return mEnhancedView != null && mEnhancedView.getVisibility() != VISIBLE;
    }

    @Override
    public void clearPreviewImage(CameraMemberModel video)
    {
        mPreviewImage.setImageDrawable(null);
    }

    /**
     * Adds the enhanced picture, hidden over the picture until showEnhancedModeView; the listener
     * hears when its surface is there.
     */
    @Override
    public void createEnhancedModeSurface(CameraMemberModel video)
    {
        // Replaces any earlier reference; it is added after the picture, so the FrameLayout draws
        // it on top.
        mEnhancedView = new TextureView(getContext());
        mEnhancedView.setVisibility(INVISIBLE);
        mEnhancedView.setSurfaceTextureListener(new SurfaceTextureListener()
        {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
            {
                // The Surface is created before the listener is told, so getEnhancedModeSurface
                // returns it inside enhancedModeSurfaceCreated.
                mEnhancedSurface = new Surface(surfaceTexture);
                mListener.enhancedModeSurfaceCreated(mCamera);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
            {
                mEnhancedSurface.release();
                // getEnhancedModeSurface returns null from here on.
                mEnhancedSurface = null;
                return true;
            }
        });
        mSurfaceContainer.addView(mEnhancedView);
    }

    @Override
    public Surface getEnhancedModeSurface(CameraMemberModel video)
    {
        return mEnhancedSurface;
    }

    /**
     * Shows the enhanced picture, framed in the color; there is no animation, so it ends at once.
     */
    @Override
    public void showEnhancedModeView(CameraMemberModel video, int color)
    {
        // Does nothing unless createEnhancedModeSurface has run since the last detachSurfaceView.
        if (mEnhancedView != null)
        {
            mEnhancedView.setVisibility(VISIBLE);
            mSurfaceContainer.setBackgroundColor(color);
            // Called at once, before this method returns.
            mListener.onEnhanceAnimationEnd(mCamera);
        }
    }

    /**
     * Takes the pictures away (their surfaces go with them) and shows the preview, unzoomed.
     */
    @Override
    public void detachSurfaceView(CameraMemberModel video)
    {
        // Removing the pictures fires their destroyed callbacks, which release and clear the RTSP
        // and enhanced surfaces.
        mSurfaceContainer.removeAllViews();
        mMjpegView = null;
        mEnhancedView = null;
        // The field and the container's scale are both reset, so the next pinch starts again from
        // 1.
        mZoom = 1f;
        mSurfaceContainer.setScaleX(1f);
        mSurfaceContainer.setScaleY(1f);
        mPreviewImage.setVisibility(VISIBLE);
    }

    @Override
    public void blockGesturesOnVideoPlayer(CameraMemberModel video, boolean apply)
    {
        mGesturesBlocked = apply;
    }

    /**
     * One camera's video has no grid of its own.
     */
    @Override
    public void switchToGridView(boolean showGrid, CameraGroupModel cameraGroup)
    {
    }

    @Override
    public void onCellWeightChanged(boolean maximizingView)
    {
        // Null when no MJPEG picture exists, for example after detachSurfaceView.
        if (mMjpegView != null)
        {
            mMjpegView.onCellWeightChanged(maximizingView);
        }
    }

    /**
     * A TextureView listener for the two calls that matter here.
     */
    private abstract static class SurfaceTextureListener implements TextureView.SurfaceTextureListener
    {
        /**
         * Size changes and per-frame updates need nothing here.
         */
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height)
        {
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture)
        {
        }
    }
}
