package com.lorvirio.alarmmobile.android.view;

/**
 * A view that can show that a command for its device is still being polled.
 */
public interface PollingView {

    /**
     * Starts showing the polling state (for example a pulsing glyph).
     */
    void startPolling();

    /**
     * Stops showing the polling state.
     */
    void clearPolling();
}
