/*
 * Draws a stream of bitmap frames onto a SurfaceView, using a VideoFrameDrawingTask that runs on
 * its own thread. bindStream starts the task on the holder's surface. unbindStream queues the
 * POISON bitmap and clears the task's canDraw flag. Layout and first-frame callbacks are posted to
 * the view's UI thread.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.lorvirio.alarmmobile.android.feature.video.live.util.VideoFrameDrawingTask;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;

import java.util.concurrent.BlockingQueue;

public class VideoPlayerSurfaceView extends SurfaceView implements VideoPlayerView {

    /**
     * This 1x1 bitmap is handed to the drawing task in bindStream and later queued by
     * unbindStream. Only this exact instance serves as the end-of-stream marker.
     */
    private final Bitmap POISON = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private VideoFrameDrawingTask mDrawingTask;
    private BlockingQueue<Bitmap> mVideoFrameStream;
    private OnFirstFrameConsumedListener onFirstFrameConsumedListener;

    public VideoPlayerSurfaceView(Context context) {
        super(context);
    }

    public void setSurfaceHolderCallback(SurfaceHolder.Callback callback) {
        // addCallback adds to the holder's callbacks, so calling this again registers a second
        // callback rather than replacing the first.
        getHolder().addCallback(callback);

    }

    @Override
    public void bindStream(BlockingQueue<Bitmap> mVideoFrameStream) {
        this.mVideoFrameStream = mVideoFrameStream;
        // The holder's surface is only usable between surfaceCreated and surfaceDestroyed, so
        // binding belongs inside that window.
        this.mDrawingTask = new VideoFrameDrawingTask(this, getHolder().getSurface(), mVideoFrameStream, POISON);

        // Each bind starts a new thread, which runs until the task returns.
        new Thread(mDrawingTask).start();
    }

    @Override
    public void unbindStream() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // put can block on a full bounded queue, so it runs on its own thread
                            // instead of the caller's.
                            mVideoFrameStream.put(POISON);
                            AlarmLogger.v("Video: poison pill queued");
                        } catch (InterruptedException e) {
                        }
                    }

                }).start();
        //without synchronization, the drawing thread could be in a weird state when we try to
        //access it. Need to create a lock.

        synchronized (mDrawingTask) {
            // The flag is written while holding the task's monitor, so a drawing step that locks
            // the same object never sees it change partway through.
            mDrawingTask.canDraw = false;
        }
    }

    @Override
    public void setSurfaceRect(Rect rect) {
        // The rectangle passed in is overwritten with the full current view bounds, starting at
        // 0,0.
        rect.set(0, 0, getWidth(), getHeight());
    }

    @Override
    public void resetFrameSize() {
        //no-op
    }

    @Override
    public void setWidthAndHeight(final int newWidth, final int newHeight) {
        // post runs the layout change on the view's UI thread, so callers on other threads can
        // request a resize.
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
                // The listener is read when the posted runnable runs, not when it is posted, and
                // the callback is skipped if none is set.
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
    }
}
