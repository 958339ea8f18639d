/*
 * Stand-in for ExoPlayer 2's DefaultTrackSelector (com.google.android.exoplayer2.trackselection),
 * which is not served here with a support-library build. See TrackSelection.
 */
package com.google.android.exoplayer2.trackselection;

/**
 * The default track selector, making its selections with the factory.
 */
public class DefaultTrackSelector extends TrackSelector
{
    private final TrackSelection.Factory mTrackSelectionFactory;

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory)
    {
        mTrackSelectionFactory = trackSelectionFactory;
    }
}
