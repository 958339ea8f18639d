/*
 * Stand-in for ExoPlayer 2's ExoPlaybackException (com.google.android.exoplayer2), which is not
 * served here with a support-library build: the error SimpleExoPlayer reports to its listeners.
 */
package com.google.android.exoplayer2;

import java.io.IOException;

/**
 * Why a player stopped: its source could not be read (TYPE_SOURCE, with the source's
 * IOException), a renderer failed, or something unexpected happened.
 */
public final class ExoPlaybackException extends Exception
{
    public static final int TYPE_SOURCE = 0;

    public static final int TYPE_RENDERER = 1;

    public static final int TYPE_UNEXPECTED = 2;

    /**
     * One of the TYPE_ values.
     */
    public final int type;

    private ExoPlaybackException(int type, String message, Throwable cause)
    {
        super(message, cause);
        this.type = type;
    }

    /**
     * An error of the source: reading it failed with this exception.
     */
    public static ExoPlaybackException createForSource(IOException cause)
    {
        return new ExoPlaybackException(TYPE_SOURCE, cause.getMessage(), cause);
    }

    /**
     * @return the source's exception
     * @throws IllegalStateException when this is not a source error
     */
    public IOException getSourceException()
    {
        if (type != TYPE_SOURCE)
        {
            throw new IllegalStateException("Not a source error");
        }
        return (IOException) getCause();
    }
}
