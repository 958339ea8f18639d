package com.lorvirio.module.dsplayer.listeners;

/**
 * Told by the player view when the event it plays fails.
 */
public interface ErrorCallback {

    void onError(DSErrorListener.ErrorCode errorCode);
}
