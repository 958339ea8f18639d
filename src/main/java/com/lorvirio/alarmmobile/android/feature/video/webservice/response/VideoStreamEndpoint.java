package com.lorvirio.alarmmobile.android.feature.video.webservice.response;

/**
 * Where a stream the service set up can be played from; a recorded (cloud) stream is played over
 * its RTSP endpoint.
 */
public class VideoStreamEndpoint {

    private final RtspStreamEndpoint mRtspProperties;

    public VideoStreamEndpoint(RtspStreamEndpoint rtspProperties) {
        mRtspProperties = rtspProperties;
    }

    public RtspStreamEndpoint getRtspProperties() {
        return mRtspProperties;
    }
}
