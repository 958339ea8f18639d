/*
 * Stand-in for ExoPlayer 2's TrackSelection (com.google.android.exoplayer2.trackselection), which
 * is not served here with a support-library build. The stand-in player plays a file as a whole and
 * selects no tracks.
 */
package com.google.android.exoplayer2.trackselection;

/**
 * A choice among a source's tracks.
 */
public interface TrackSelection
{
    /**
     * Makes track selections.
     */
    interface Factory
    {
    }
}
