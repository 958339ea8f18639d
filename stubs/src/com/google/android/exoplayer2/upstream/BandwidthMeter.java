/*
 * Stand-in for ExoPlayer 2's BandwidthMeter (com.google.android.exoplayer2.upstream), which is not
 * served here with a support-library build. The stand-in player reads local files only.
 */
package com.google.android.exoplayer2.upstream;

/**
 * Estimates the bandwidth.
 */
public interface BandwidthMeter
{
}
