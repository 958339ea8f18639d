package com.lorvirio.alarmmobile.android.feature.video.svr.model;

/**
 * Where SVR playback stands: nothing to play yet (STOPPED), cameras known (READY), preparing the
 * stream (INITIALIZING), connecting to it (CONNECTING), playing, and closing it (DISCONNECTING).
 */
public enum SVRState
{
    STOPPED,
    READY,
    INITIALIZING,
    CONNECTING,
    PLAYING,
    DISCONNECTING
}
