/*
 * Stand-in for ExoPlayer 2's PlaybackParameters (com.google.android.exoplayer2), which is not
 * served here with a support-library build: the type of
 * ExoPlayer.EventListener.onPlaybackParametersChanged. The stand-in player always plays at
 * normal speed.
 */
package com.google.android.exoplayer2;

/**
 * Playback speed and pitch; the stand-in player has only normal speed, so it is never told of.
 */
public final class PlaybackParameters
{
    private PlaybackParameters()
    {
    }
}
