package com.lorvirio.module.dsplayer.delegate;

import com.lorvirio.module.dsplayer.model.DsEvent;

/**
 * Plays one kind of event (an animation, or a clip with its animation over it) in the player
 * view's views, telling its {@link PlayerCallbacks} how it goes.
 */
public interface PlayerDelegate {

    /**
     * Prepares the event, which then waits for {@link #play()} or {@link #resume()}; loading again
     * starts it over.
     */
    void load(DsEvent event);

    /**
     * Plays the loaded event: from where it stands, or from its start once it has ended.
     */
    void play();

    /**
     * Continues the loaded event from where it was paused (from its start when it never played).
     */
    void resume();

    void pause();

    /**
     * Stops and rewinds the loaded event.
     */
    void stop();

    /**
     * Frees what the delegate holds; it is not used afterwards.
     */
    void release();

    boolean isPlaying();
}
