/*
 * Stand-in for ExoPlayer 2's ExtractorsFactory (com.google.android.exoplayer2.extractor), which is
 * not served here with a support-library build: what understands a container's bytes.
 */
package com.google.android.exoplayer2.extractor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Understands container formats.
 */
public interface ExtractorsFactory
{
    /**
     * Reads a container's header from its start.
     *
     * @return the media's length in microseconds
     * @throws IOException when the bytes cannot be read or are of no format this factory knows
     */
    long readDurationUs(InputStream input) throws IOException;
}
