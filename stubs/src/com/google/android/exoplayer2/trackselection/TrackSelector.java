/*
 * Stand-in for ExoPlayer 2's TrackSelector (com.google.android.exoplayer2.trackselection), which is
 * not served here with a support-library build. See TrackSelection.
 */
package com.google.android.exoplayer2.trackselection;

/**
 * Chooses the tracks a player renders.
 */
public abstract class TrackSelector
{
}
