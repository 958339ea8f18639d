/*
 * Stand-in for ExoPlayer 2's Timeline (com.google.android.exoplayer2), which is not served here
 * with a support-library build: the type of ExoPlayer.EventListener.onTimelineChanged. The
 * stand-in player plays one file and has no timeline to tell of.
 */
package com.google.android.exoplayer2;

/**
 * The structure of the media a player plays; empty in the stand-in.
 */
public final class Timeline
{
    private Timeline()
    {
    }
}
