package com.lorvirio.module.dsplayer.listeners;

/**
 * Told by {@link com.lorvirio.module.dsplayer.DSManager} when a playlist cannot be parsed or
 * played. Playback of the playlist has stopped when this is called.
 */
public interface DSErrorListener {

    /**
     * What went wrong.
     */
    enum ErrorCode {
        /** The playlist JSON could not be read, or an event in it cannot be played. */
        PLAYLIST_PARSE_ERROR,
        /** The playlist was read but holds no event that can be played. */
        EMPTY_PLAYLIST,
        /** A call that needs a loaded playlist or event came without one. */
        INVALID_OPERATION,
        /** An event's clip could not be loaded or played. */
        PLAYBACK_ERROR
    }

    /**
     * @param errorCode  what went wrong
     * @param errorCount how many errors of playback or misuse the manager has reported since
     *                   it was initialized, this one included; -1 for a playlist that cannot be
     *                   played at all (it could not be parsed or holds no event)
     */
    void onError(ErrorCode errorCode, int errorCount);
}
