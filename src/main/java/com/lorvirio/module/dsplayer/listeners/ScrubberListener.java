package com.lorvirio.module.dsplayer.listeners;

/**
 * Told by the scrubber view when the user drags it or picks an event on it.
 */
public interface ScrubberListener {

    void onScrollStarted();

    void onScrollStopped();

    /**
     * @param position position of the picked event in the scrubber
     */
    void onEventSelected(int position);
}
