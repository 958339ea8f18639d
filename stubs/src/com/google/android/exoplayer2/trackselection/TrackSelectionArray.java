/*
 * Stand-in for ExoPlayer 2's TrackSelectionArray (com.google.android.exoplayer2.trackselection),
 * which is not served here with a support-library build: the type of
 * ExoPlayer.EventListener.onTracksChanged. The stand-in player selects no tracks.
 */
package com.google.android.exoplayer2.trackselection;

/**
 * The selected tracks; empty in the stand-in.
 */
public final class TrackSelectionArray
{
    private TrackSelectionArray()
    {
    }
}
