/*
 * Stand-in for ExoPlayer 2's DataSource (com.google.android.exoplayer2.upstream), which is not
 * served here with a support-library build: where a media source reads its bytes from.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the bytes at a Uri.
 */
public interface DataSource
{
    /**
     * @return the bytes at the Uri, from the start; the caller closes the stream
     * @throws IOException when they cannot be read (for a missing file, with the
     *                     FileNotFoundException as its cause)
     */
    InputStream open(Uri uri) throws IOException;

    /**
     * Makes data sources.
     */
    interface Factory
    {
        DataSource createDataSource();
    }
}
