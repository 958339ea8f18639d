package com.lorvirio.alarmmobile.android.videostreamer;

/**
 * A simple wrapper interface to handle callbacks from inside the library to Main (UI) thread.
 */

public interface MainThreadHandler {
    /**
     * The delay is in whole milliseconds, and the runnable is meant to run on the main (UI)
     * thread.
     */
    void postDelayed(Runnable runnable, int delayInMilliseconds);
}
