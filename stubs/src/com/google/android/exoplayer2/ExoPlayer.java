/*
 * Stand-in for ExoPlayer 2's ExoPlayer interface (com.google.android.exoplayer2), which is not
 * served here with a support-library build. Part of the plain stand-in player that
 * SavedClipExoPlaybackFragment plays saved clips with: SimpleExoPlayer reads the clip file's
 * length and keeps position, play/pause and state; it decodes no picture.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * A player of one media source: prepare it, then play (play when ready), pause, seek; listeners
 * hear every change of state.
 */
public interface ExoPlayer
{
    /**
     * Not prepared, released, or stopped by an error.
     */
    int STATE_IDLE = 1;

    /**
     * Prepared and reading the source; it cannot play from the current position yet.
     */
    int STATE_BUFFERING = 2;

    /**
     * Able to play from the current position: it plays while play when ready is set.
     */
    int STATE_READY = 3;

    /**
     * Played to the end of the source.
     */
    int STATE_ENDED = 4;

    /**
     * Told of the player's changes, on the thread the player was made on.
     */
    interface EventListener
    {
        void onTimelineChanged(Timeline timeline, Object manifest);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onLoadingChanged(boolean isLoading);

        /**
         * Play when ready or the playback state (one of the STATE_ values) changed.
         */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        /**
         * The player stopped with this error and is idle.
         */
        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity();

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    /**
     * Reads the source and becomes ready to play it.
     *
     * @param resetPosition true to start at the beginning, false to keep the position seekTo set
     * @param resetState    true to forget the earlier source's state
     */
    void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    /**
     * @return one of the STATE_ values
     */
    int getPlaybackState();

    /**
     * Moves the position, in milliseconds from the start of the source.
     */
    void seekTo(long positionMs);

    /**
     * @return the position in milliseconds
     */
    long getCurrentPosition();

    /**
     * @return the source's length in milliseconds, or a negative number while it is not known
     */
    long getDuration();

    /**
     * Stops and frees the player; it cannot be used afterwards.
     */
    void release();
}
