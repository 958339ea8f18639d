/*
 * Stand-in for ExoPlayer 2's ExoPlayerFactory (com.google.android.exoplayer2), which is not served
 * here with a support-library build. It makes the stand-in SimpleExoPlayer.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * Makes players.
 */
public final class ExoPlayerFactory
{
    private ExoPlayerFactory()
    {
    }

    /**
     * A player that tells its listeners on the calling thread, which must have a Looper (the main
     * thread has one).
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, LoadControl loadControl)
    {
        return new SimpleExoPlayer(context, trackSelector, loadControl);
    }
}
