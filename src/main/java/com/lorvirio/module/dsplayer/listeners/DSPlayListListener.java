package com.lorvirio.module.dsplayer.listeners;

/**
 * Told by {@link com.lorvirio.module.dsplayer.DSManager} how a playlist goes: processing, the
 * events it plays, and what the user does on the player and the scrubber.
 */
public interface DSPlayListListener {

    /**
     * A playlist given to the manager was parsed and is shown on the scrubber, ready to play.
     */
    void onPlayListProcessed();

    /**
     * Playback started at the first event of the playlist.
     */
    void onPlayListStarted();

    /**
     * The last event of the playlist finished playing.
     */
    void onPlayListEnded();

    /**
     * @param eventIndex position of the event in the playlist, which started playing
     */
    void onEventStarted(int eventIndex);

    /**
     * @param eventIndex position of the event in the playlist, which played to its end
     */
    void onEventEnded(int eventIndex);

    /**
     * The user picked an event on the scrubber; it plays next.
     */
    void onEventSelected();

    /**
     * The user started dragging the scrubber.
     */
    void onScrollStarted();

    /**
     * The user tapped the player to play.
     */
    void onPlayPressed();

    /**
     * The user tapped the player to pause.
     */
    void onPausePressed();
}
