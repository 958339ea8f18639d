/*
 * Temporary merge bridge (not a stand-in): the live-video half of issue 10 brings this class into
 * the build. This copy holds only what VideoUtils needs to compile, so that VideoSettingsFragment
 * (VideoUtils) can join the build. Delete stubs/merge-bridge and its compileSourceRoot line in
 * pom.xml when the halves are merged.
 */
package com.lorvirio.alarmmobile.android.feature.video.webservice.response;

/**
 * Where a recorded or live stream is served.
 */
public class VideoStreamEndpoint
{
    private RtspStreamEndpoint mRtspProperties;

    public RtspStreamEndpoint getRtspProperties()
    {
        return mRtspProperties;
    }
}
