/*
 * Keeps the size a video surface should occupy, taken either from the grid cell size or from a
 * video's size, and applies it to layout params and to a drawing Rect. Maximizing doubles both
 * dimensions when the size is applied, without changing the stored size. Every method is
 * synchronized on the holder, so a drawing thread reading the rect and a UI thread changing sizes
 * see consistent values.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.view;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewGroup;

public class DynamicFrameSizeHolder
{
    private final Point mFrameSize = new Point();
    private final Point mCellSize = new Point();
    /**
     * True only after setFrameSize is called with isFrameScaled true; setCellSize and
     * resetFrameSize clear it.
     */
    private boolean mIsViewAspectRatioSet;
    private boolean mIsFrameMaximized;

    synchronized void setFrameSize(final int videoWidth, final int videoHeight, final boolean isFrameScaled)
    {
        if(isFrameScaled)
        {
            // A scaled video wider than the stored frame is halved. Example: with a stored width
            // of 640, a 1280x720 video gives 640x360, while a 600x400 video is kept as it is.
            if (videoWidth > mFrameSize.x)
            {
                mFrameSize.set(videoWidth >> 1, videoHeight >> 1);
            }
            else
            {
                mFrameSize.set(videoWidth, videoHeight);
            }
        }
        else
        {
            mFrameSize.set(videoWidth, videoHeight);
        }
        mIsViewAspectRatioSet = isFrameScaled;
    }

    synchronized boolean setIsFrameMaximized(final boolean isMaximized, ViewGroup.LayoutParams videoSurfaceLayoutParams)
    {
        mIsFrameMaximized = isMaximized;
        if (mIsFrameMaximized)
        {
            // Shifting left by one doubles each dimension; the return value tells the caller
            // whether the size came from a scaled video.
            videoSurfaceLayoutParams.width = mFrameSize.x << 1;
            videoSurfaceLayoutParams.height = mFrameSize.y << 1;
        }
        else
        {
            videoSurfaceLayoutParams.width = mFrameSize.x;
            videoSurfaceLayoutParams.height = mFrameSize.y;
        }
        return mIsViewAspectRatioSet;
    }

    synchronized void setSurfaceRect(Rect videoSurfaceRect)
    {
        if (mIsFrameMaximized)
        {
            videoSurfaceRect.set(0, 0, mFrameSize.x << 1, mFrameSize.y << 1);
        }
        else
        {
            videoSurfaceRect.set(0, 0, mFrameSize.x, mFrameSize.y);
        }

    }

    synchronized void setCellSize(int cellWidth, int cellHeight)
    {
        mCellSize.set(cellWidth, cellHeight);
        resetFrameSize();
    }

    synchronized void resetFrameSize()
    {
        // Until setCellSize is called the cell size is 0x0, so a reset before then gives an empty
        // frame.
        setFrameSize(mCellSize.x, mCellSize.y, false);
    }
}
