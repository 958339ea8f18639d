/*
 * Stand-in for ExoPlayer 2's TrackGroupArray (com.google.android.exoplayer2.source), which is not
 * served here with a support-library build: the type of ExoPlayer.EventListener.onTracksChanged.
 * The stand-in player has no tracks to tell of.
 */
package com.google.android.exoplayer2.source;

/**
 * The track groups of a source; empty in the stand-in.
 */
public final class TrackGroupArray
{
    private TrackGroupArray()
    {
    }
}
