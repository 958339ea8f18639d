package com.lorvirio.alarmmobile.android.videostreamer;

/**
 * Told what happens to a stream. The calls may come from the stream's own threads.
 */
public interface StreamListener {
    void onStreamStart(Stream stream);

    void onStreamStop(Stream stream);

    /**
     * The stream could not connect.
     */
    void onStreamError(Stream stream);

    /**
     * The camera ended a stream that was playing.
     */
    void onStreamEnd(Stream stream);

    void onStreamStabilityChanged(Stream stream, boolean isStable);

    /**
     * The timestamp of the latest video data.
     */
    void onStreamProgress(Stream stream, long timestamp);

    /**
     * An exception the stream caught while stopping its decoder.
     */
    void onException(Stream stream, Exception exception);
}
