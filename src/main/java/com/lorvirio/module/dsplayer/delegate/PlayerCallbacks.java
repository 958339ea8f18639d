package com.lorvirio.module.dsplayer.delegate;

import com.lorvirio.module.dsplayer.listeners.DSErrorListener;

/**
 * Told by a {@link PlayerDelegate} how the event it plays goes. Called on the main thread.
 */
public interface PlayerCallbacks {

    void onError(DSErrorListener.ErrorCode errorCode);

    /**
     * @param isLoading whether the event waits for its media (true) or can be shown (false)
     */
    void onLoading(boolean isLoading);

    /**
     * The event started playing (once per load).
     */
    void onPlaybackStart();

    /**
     * The event played to its end.
     */
    void onPlaybackEnd();

    /**
     * @param progress how much of the event has played, 0 to 100
     */
    void onProgress(float progress);
}
