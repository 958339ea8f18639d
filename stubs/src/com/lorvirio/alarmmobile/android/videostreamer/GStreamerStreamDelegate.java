/*
 * Stand-in for GStreamerStreamDelegate of the native video-streamer library (its Java side, which
 * the native pipelines call back), which is not served here. Stream extends it; the stand-in
 * GStreamerStream calls it from its own thread, as the native pipelines do.
 */
package com.lorvirio.alarmmobile.android.videostreamer;

public abstract class GStreamerStreamDelegate
{
    /**
     * The camera answered and plays: media flows from now on.
     */
    public abstract void streamDidStartStreaming(GStreamerStream gStreamerStream);

    /**
     * The stream never started: the camera could not be reached or refused it.
     */
    public abstract void streamDidFailToConnect(GStreamerStream gStreamerStream);

    /**
     * The camera ended a stream that was playing.
     */
    public abstract void streamDidEnd(GStreamerStream gStreamerStream);

    /**
     * The stream was stopped by its owner.
     */
    public abstract void streamDidStop(GStreamerStream gStreamerStream);

    public abstract void streamStabilityStateChanged(GStreamerStream gStreamerStream, boolean isStable);

    /**
     * The H.264 sequence and picture parameter sets, with and without their start codes.
     */
    public abstract void didReceiveParameterSets(byte[] spsWithStartCodes, byte[] ppsWithStartCodes,
                                                 byte[] spsWithoutStartCodes, byte[] ppsWithoutStartCodes);

    public abstract void didReceiveVideoNalu(byte[] nalu, long timeStamp);
}
