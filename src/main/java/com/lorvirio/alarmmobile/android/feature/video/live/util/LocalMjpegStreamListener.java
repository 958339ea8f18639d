package com.lorvirio.alarmmobile.android.feature.video.live.util;

import com.lorvirio.alarmmobile.android.businessobject.ConnectionTypeEnum;

/**
 * Told how the MJPEG connection to a camera on the local network went. The trace names the stream
 * (the camera's description).
 */
public interface LocalMjpegStreamListener
{
    /**
     * The first frame came over the local network; lastConnection is the connection used before.
     */
    void onMjpegStreamSwitchToLocalSucceeded(ConnectionTypeEnum lastConnection, String trace);

    void onLocalMjpegStreamFailed(String trace);
}
