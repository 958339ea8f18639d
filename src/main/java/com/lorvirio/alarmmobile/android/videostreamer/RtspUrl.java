package com.lorvirio.alarmmobile.android.videostreamer;

/**
 * An RTSP address of a camera, the endpoint it belongs to and the address its upstream (two-way)
 * audio goes to, which is null when the stream has none.
 */
public class RtspUrl {
    public final StreamEndpointEnum streamType;

    public final String rtspUrl;

    public final String upstreamAudioUrl;

    public RtspUrl(StreamEndpointEnum streamType, String rtspUrl) {
        this(streamType, rtspUrl, null);
    }

    public RtspUrl(StreamEndpointEnum streamType, String rtspUrl, String upstreamAudioUrl) {
        this.streamType = streamType;
        this.rtspUrl = rtspUrl;
        this.upstreamAudioUrl = upstreamAudioUrl;
    }
}
