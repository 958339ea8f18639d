/*
 * Stand-in for ExoPlayer 2's AdaptiveTrackSelection (com.google.android.exoplayer2.trackselection),
 * which is not served here with a support-library build. See TrackSelection.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/**
 * A track selection that follows the bandwidth.
 */
public final class AdaptiveTrackSelection implements TrackSelection
{
    private AdaptiveTrackSelection()
    {
    }

    /**
     * Makes adaptive selections that follow this bandwidth meter.
     */
    public static final class Factory implements TrackSelection.Factory
    {
        private final BandwidthMeter mBandwidthMeter;

        public Factory(BandwidthMeter bandwidthMeter)
        {
            mBandwidthMeter = bandwidthMeter;
        }
    }
}
