/*
 * Stand-in for ExoPlayer 2's LoadControl (com.google.android.exoplayer2), which is not served here
 * with a support-library build. The stand-in player reads a whole local file at once and needs no
 * buffering rules.
 */
package com.google.android.exoplayer2;

/**
 * Decides how much media a player buffers.
 */
public interface LoadControl
{
}
