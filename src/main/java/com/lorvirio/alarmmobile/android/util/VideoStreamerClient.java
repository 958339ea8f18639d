package com.lorvirio.alarmmobile.android.util;

import android.graphics.Bitmap;

import com.lorvirio.alarmmobile.android.webservice.listener.ModelDelegate;

/**
 * The interface for a video platform client.
 */
public interface VideoStreamerClient extends ModelDelegate
{
    /**
     * The listener for the video streamer.
     */
    public interface VideoStreamerListener
    {
        /**
         * Lifecycle callbacks for a stream: connecting, connected to the given host, failed, and
         * ended. onVideoFrameProduced delivers each decoded frame.
         */
        void onStateConnecting();
        void onStateConnected(String host);
        void onStateCantConnect();
        void onStateStreamEnded();
        void onVideoFrameProduced(Bitmap bitmap);
    }

    /**
     * Starts this streamer.
     */
    void start();
    /**
     * Stops this streamer.
     */
    void stop();
}
