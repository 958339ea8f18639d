/*
 * Shows the same bitmap frame stream on a TextureView, and hands frame sizing to a
 * DynamicFrameSizeHolder. bindStream wraps the current SurfaceTexture in a Surface and starts a
 * VideoFrameDrawingTask thread. unbindStream stops it by queueing POISON and clearing canDraw.
 * Size changes and cell expansion are recorded in the holder and applied as centred FrameLayout
 * parameters.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.lorvirio.alarmmobile.android.feature.video.live.util.VideoFrameDrawingTask;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;

import java.util.concurrent.BlockingQueue;

@SuppressLint("ViewConstructor")
public class VideoPlayerTextureView extends TextureView implements VideoPlayerView {

    private final Bitmap POISON = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    /**
     * Shared sizing state: it fills surface rectangles and decides whether a maximize change
     * alters the layout parameters.
     */
    private final DynamicFrameSizeHolder mDynamicFrameSizeHolder;
    private VideoFrameDrawingTask mDrawingTask;
    private BlockingQueue<Bitmap> mVideoFrameStream;
    private OnFirstFrameConsumedListener onFirstFrameConsumedListener;

    public VideoPlayerTextureView(Context context, DynamicFrameSizeHolder dynamicFrameSizeHolder) {
        super(context);
        this.mDynamicFrameSizeHolder = dynamicFrameSizeHolder;
    }

    public void setListener(SurfaceTextureListener surfaceTextureListener) {
        setSurfaceTextureListener(surfaceTextureListener);
    }

    @Override
    public void bindStream(BlockingQueue<Bitmap> videoFrameQueue) {
        this.mVideoFrameStream = videoFrameQueue;
        // getSurfaceTexture is null until the texture becomes available, so binding has to follow
        // onSurfaceTextureAvailable.
        this.mDrawingTask = new VideoFrameDrawingTask(this, new Surface(getSurfaceTexture()), videoFrameQueue, POISON);
        new Thread(mDrawingTask).start();
    }

    @Override
    public void unbindStream() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // put may block on a bounded queue, so the marker is queued from a
                            // separate thread.
                            mVideoFrameStream.put(POISON);
                            AlarmLogger.v("Video: poison pill queued");
                        } catch (InterruptedException e) {
                        }
                    }

                }).start();
        //without synchronization, the drawing thread could be in a weird state when we try to
        //access it. Need to create a lock.

        synchronized (mDrawingTask) {
            // canDraw is cleared under the task's monitor, in the same way as in
            // VideoPlayerSurfaceView.
            mDrawingTask.canDraw = false;
        }
    }

    //delegating responsibility to the frame size holder.
    @Override
    public void setSurfaceRect(Rect rect) {
        mDynamicFrameSizeHolder.setSurfaceRect(rect);
    }

    @Override
    public void resetFrameSize() {
        mDynamicFrameSizeHolder.resetFrameSize();
    }

    @Override
    public void setWidthAndHeight(final int newWidth, final int newHeight) {
        // The holder is updated at once, on the calling thread, while the layout change itself
        // waits for the UI thread.
        mDynamicFrameSizeHolder.setFrameSize(newWidth, newHeight, true);
        post(new Runnable() {
            @Override
            public void run() {
                setLayoutParams(new FrameLayout.LayoutParams(newWidth, newHeight, Gravity.CENTER));
            }
        });
    }

    @Override
    public void setFirstFrameConsumed() {
        post(new Runnable() {
            @Override
            public void run() {
                if (onFirstFrameConsumedListener != null) {
                    onFirstFrameConsumedListener.onFirstMjpegFrameConsumed();
                }
            }
        });
    }

    public void setFirstFrameConsumedListener(OnFirstFrameConsumedListener listener) {
        this.onFirstFrameConsumedListener = listener;
    }

    @Override
    public void onCellWeightChanged(boolean isCellExpanding) {
        // The params start from the view's current width and height, so getLayoutParams must
        // already be set, which holds once the view is in a layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getLayoutParams().width, getLayoutParams().height, Gravity.CENTER);
        // The holder may rewrite params in place, and it reports whether anything changed.
        boolean didChange = mDynamicFrameSizeHolder.setIsFrameMaximized(isCellExpanding, params);

        if (didChange) {
            // The params are applied only when the holder reports a change, which avoids an extra
            // layout pass when nothing moved.
            setLayoutParams(params);
        }
    }
}
