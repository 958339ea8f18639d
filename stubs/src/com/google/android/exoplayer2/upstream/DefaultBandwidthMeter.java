/*
 * Stand-in for ExoPlayer 2's DefaultBandwidthMeter (com.google.android.exoplayer2.upstream), which
 * is not served here with a support-library build. See BandwidthMeter.
 */
package com.google.android.exoplayer2.upstream;

/**
 * The default bandwidth meter.
 */
public class DefaultBandwidthMeter implements BandwidthMeter
{
    public DefaultBandwidthMeter()
    {
    }
}
