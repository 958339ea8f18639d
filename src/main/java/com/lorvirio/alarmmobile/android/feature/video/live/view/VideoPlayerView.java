/*
 * Lists the operations a frame-drawing player view offers: binding and unbinding a bitmap frame
 * queue, reporting surface size, resizing, and signalling the first drawn frame. It inherits the
 * cell-weight callback from VideoGridLayout.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.view;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.concurrent.BlockingQueue;

public interface VideoPlayerView extends VideoGridLayout.OnCellWeightChangedListener {
    void bindStream(BlockingQueue<Bitmap> mVideoFrameStream);

    void unbindStream();

    void setSurfaceRect(Rect rect);

    void resetFrameSize();

    void setWidthAndHeight(int currentWidth, int currentHeight);

    void setFirstFrameConsumed();

    /**
     * Called once the first MJPEG frame has been drawn.
     */
    public interface OnFirstFrameConsumedListener {
        void onFirstMjpegFrameConsumed();
    }
}
