/*
 * Temporary merge bridge (not a stand-in): the live-video half of issue 10 brings this class into
 * the build. This copy holds only what VideoUtils and RtspStreamEndpoint need to compile, so that
 * VideoSettingsFragment (VideoUtils) can join the build. Delete stubs/merge-bridge and its
 * compileSourceRoot line in pom.xml when the halves are merged.
 */
package com.lorvirio.alarmmobile.android.videostreamer;

/**
 * The way a stream reaches a camera.
 */
public enum StreamEndpointEnum
{
    VPN
}
