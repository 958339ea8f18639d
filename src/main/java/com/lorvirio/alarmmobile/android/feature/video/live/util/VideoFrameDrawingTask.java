/*
 * Runs a consumer loop that takes bitmaps from a blocking queue and paints them onto a Surface for
 * a VideoPlayerView. For each frame it asks the view for the drawing rectangle and scales the
 * frame to fit it. After any change in frame size, one frame is used only to report the scaled
 * size to the view, and drawing resumes with the next frame. The loop ends on interruption, on the
 * poison bitmap, or when the surface becomes invalid, while drawing errors are logged and skipped.
 * Drawing happens under a lock on the task and only while the volatile canDraw flag is true, so
 * other threads can suppress drawing without stopping the loop.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Surface;

import com.lorvirio.alarmmobile.android.feature.video.live.view.VideoPlayerView;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.BitmapUtils;

import java.util.concurrent.BlockingQueue;

public class VideoFrameDrawingTask implements Runnable
{
    private Surface mSurface;
    private VideoPlayerView mVideoPlayerView;
    private BlockingQueue<Bitmap> mStream;
    private final Rect mAreaToDrawOnSurface;
    private Paint mPaint;
    /**
     * Sentinel frame; the loop stops when it takes this exact instance from the queue.
     */
    private Bitmap mPoison;
    /**
     * Stays false until the view has been told the scaled size for the current frame size.
     */
    private boolean mSetSize;
    /**
     * Starts at 0x0, so any first frame with real dimensions counts as a size change and triggers
     * the reset and the size report.
     */
    private final Point mPreviousSize = new Point();
    /**
     * Never reset, so setFirstFrameConsumed reaches the view at most once per task.
     */
    private boolean mFirstFrameConsumed;
    public volatile boolean canDraw = true;

    public VideoFrameDrawingTask(VideoPlayerView videoPlayerView, Surface s, BlockingQueue<Bitmap> stream, Bitmap poison)
    {
        mVideoPlayerView = videoPlayerView;
        mSurface = s;
        mStream = stream;
        mAreaToDrawOnSurface = new Rect();
        mPoison = poison;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
    }

    @Override
    public void run()
    {
        System.currentTimeMillis();
        while(true)
        {
            Bitmap videoFrame;
            try
            {
                // Blocks until a frame or the poison bitmap is queued.
                videoFrame = mStream.take();
            }
            catch (InterruptedException e)
            {
                AlarmLogger.w("Video: stream was interrupted");
                return;
            }

            // Uses identity comparison, so only the poison instance passed to the constructor
            // stops the loop.
            if (videoFrame == mPoison)
            {
                AlarmLogger.v("Video: exiting drawing loop");
                return;
            }

            if (videoFrameSizeChanged(videoFrame))
            {
                mVideoPlayerView.resetFrameSize();
                mSetSize = false;
            }
            // The view fills the shared rect; its right and bottom are then used as the target
            // width and height, which assumes the rect starts at 0,0.
            mVideoPlayerView.setSurfaceRect(mAreaToDrawOnSurface);

            Bitmap bitmapToDraw = BitmapUtils.scaleBitmap(videoFrame, mAreaToDrawOnSurface.right, mAreaToDrawOnSurface.bottom);
            if (bitmapToDraw == null)
            {
                continue;
            }

            // After a size change, the first scaled frame is not drawn and only reports its size.
            // Example: when 640x480 frames follow 320x240 ones, the first 640x480 frame reports
            // its size and the second one is drawn.
            if (!mSetSize)
            {
                mVideoPlayerView.setWidthAndHeight(bitmapToDraw.getWidth(), bitmapToDraw.getHeight());
                mSetSize = true;
                continue;
            }

            // An invalid surface ends the task instead of waiting for the surface to become valid.
            if (!mSurface.isValid())
            {
                AlarmLogger.d("Video: surface is invalid");
                return;
            }


            // Drawing holds this task's monitor, so code that synchronizes on the task waits until
            // a frame in progress has been posted.
            synchronized (this)
            {
                try
                {
                    if (!canDraw)
                    {
                        // Skips this frame, releasing the lock, and goes back to waiting on the
                        // queue.
                        continue;
                    }

                    Canvas canvas = mSurface.lockCanvas(mAreaToDrawOnSurface);
                    // lockCanvas can return null, and in that case the frame is dropped.
                    if (canvas != null)
                    {
                        try
                        {
                            AlarmLogger.d("Video: drawing frame");
                            canvas.drawBitmap(bitmapToDraw, 0, 0, mPaint);
                            if (!mFirstFrameConsumed)
                            {
                                mFirstFrameConsumed = true;
                                mVideoPlayerView.setFirstFrameConsumed();
                            }
                        }
                        finally
                        {
                            // Posting in finally unlocks the canvas even if drawing throws, so the
                            // surface does not stay locked.
                            mSurface.unlockCanvasAndPost(canvas);
                        }
                    }
                }

                catch (IllegalArgumentException iae)
                {
                    // Each of these failures is logged, and the loop moves on to the next frame.
                    AlarmLogger.w("VideoFrameDrawingTask failed, IllegalArgumentException: " + (iae != null ? iae.getMessage() : ""));
                }
                catch (IllegalStateException ise)
                {
                    AlarmLogger.w("VideoFrameDrawingTask failed: IllegalStateException" + (ise != null ? ise.getMessage() : ""));
                }
                catch (Exception e)
                {
                    AlarmLogger.w("VideoFrameDrawingTask failed: Exception" + (e != null ? e.getMessage() : ""));
                }
            }
        }
    }

    /**
     * Compares the frame with the stored size and then stores the new size, so it returns true
     * only for the first frame of each new size: 640x480, 640x480, 1280x720 returns true, false,
     * true.
     */
    private boolean videoFrameSizeChanged(Bitmap videoFrame)
    {
        boolean frameSizeChanged = mPreviousSize.x != videoFrame.getWidth() || mPreviousSize.y != videoFrame.getHeight();
        mPreviousSize.set(videoFrame.getWidth(), videoFrame.getHeight());
        return frameSizeChanged;
    }


}
