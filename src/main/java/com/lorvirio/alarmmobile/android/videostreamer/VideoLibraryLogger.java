/*
 * Declares logging at debug, error and warning levels, optionally with a throwable, plus a
 * debug-enabled check.
 */
package com.lorvirio.alarmmobile.android.videostreamer;

public interface VideoLibraryLogger
{
    void d(String message);

    void e(String message);

    void e(Throwable t, String message);

    boolean isDebug();

    void w(String message);

    void w(Throwable t, String message);
}
