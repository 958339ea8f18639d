/*
 * Stand-in for ExoPlayer 2's DefaultDataSourceFactory (com.google.android.exoplayer2.upstream),
 * which is not served here with a support-library build. Its data sources read local files
 * (file:// and Uris without a scheme) and content:// Uris.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes data sources for files and content.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory
{
    private final Context mContext;

    private final String mUserAgent;

    /**
     * @param userAgent the user agent a network source would send (local sources send none)
     */
    public DefaultDataSourceFactory(Context context, String userAgent)
    {
        mContext = context.getApplicationContext();
        mUserAgent = userAgent;
    }

    @Override
    public DataSource createDataSource()
    {
        return new DataSource()
        {
            @Override
            public InputStream open(Uri uri) throws IOException
            {
                String scheme = uri.getScheme();
                if (scheme == null || "file".equals(scheme))
                {
                    try
                    {
                        return new FileInputStream(uri.getPath());
                    }
                    catch (FileNotFoundException e)
                    {
                        throw new IOException("Cannot read " + uri, e);
                    }
                }
                if ("content".equals(scheme))
                {
                    InputStream input = mContext.getContentResolver().openInputStream(uri);
                    if (input == null)
                    {
                        throw new IOException("No content at " + uri);
                    }
                    return input;
                }
                throw new IOException("Cannot read " + scheme + " Uris: " + uri);
            }
        };
    }
}
