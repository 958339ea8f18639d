/*
 * Temporary merge bridge (not a stand-in): the live-video half of issue 10, written at the same
 * time, brings this class into the build. This copy holds only what DirectStreamRequester needs to
 * compile, so that GetSeasonalOverlayDataRequest (its VideoFrameDecoder) can join the build.
 * Delete stubs/merge-bridge and its compileSourceRoot line in pom.xml when the halves are merged.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.util;

import com.lorvirio.alarmmobile.android.businessobject.ConnectionTypeEnum;

/**
 * Told when a direct MJPEG stream moves to, or fails on, the camera's local address.
 */
public interface LocalMjpegStreamListener
{
    void onMjpegStreamSwitchToLocalSucceeded(ConnectionTypeEnum previousConnection, String streamIdentifier);

    void onLocalMjpegStreamFailed(String streamIdentifier);
}
