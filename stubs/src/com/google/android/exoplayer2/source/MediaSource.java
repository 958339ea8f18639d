/*
 * Stand-in for ExoPlayer 2's MediaSource (com.google.android.exoplayer2.source), which is not
 * served here with a support-library build. See SimpleExoPlayer.
 */
package com.google.android.exoplayer2.source;

import java.io.IOException;

/**
 * The media a player plays.
 */
public interface MediaSource
{
    /**
     * Reads the media's header. Called by the player on a worker thread.
     *
     * @return the media's length in microseconds
     * @throws IOException when the media cannot be read or is of no known kind
     */
    long readDurationUs() throws IOException;
}
