package com.lorvirio.module.dsplayer.listeners;

/**
 * Told by the player view about the user's taps and about the event it plays.
 */
public interface PlayerEventListener {

    /**
     * The user tapped the player to play.
     */
    void onStart();

    /**
     * The user tapped the player to pause.
     */
    void onPause();

    void onEventPlaybackStarted();

    void onEventPlaybackEnded();

    /**
     * @param progress how much of the event has played, 0 to 100
     */
    void onEventProgressUpdate(float progress);
}
