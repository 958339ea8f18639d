/*
 * Temporary merge bridge (not a stand-in): the live-video half of issue 10 brings this class into
 * the build. This copy holds only what VideoUtils, RtspStreamEndpoint and RtspStreamProperties
 * need to compile, so that VideoSettingsFragment (VideoUtils) can join the build. Delete
 * stubs/merge-bridge and its compileSourceRoot line in pom.xml when the halves are merged.
 */
package com.lorvirio.alarmmobile.android.videostreamer;

/**
 * An RTSP address and the way it reaches the camera.
 */
public class RtspUrl
{
    private final StreamEndpointEnum mEndpoint;

    private final String mUrl;

    public RtspUrl(StreamEndpointEnum endpoint, String url)
    {
        mEndpoint = endpoint;
        mUrl = url;
    }
}
