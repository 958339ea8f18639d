/*
 * Stand-in for ExoPlayer 2's ExtractorMediaSource (com.google.android.exoplayer2.source), which is
 * not served here with a support-library build: media in a container file (MP4) at a Uri, read
 * through a DataSource and understood by the extractors' factory.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * The media of a file at a Uri.
 */
public final class ExtractorMediaSource implements MediaSource
{
    /**
     * Told, through the event handler, when the media could not be read.
     */
    public interface EventListener
    {
        void onLoadError(IOException error);
    }

    private final Uri mUri;

    private final DataSource.Factory mDataSourceFactory;

    private final ExtractorsFactory mExtractorsFactory;

    private final Handler mEventHandler;

    private final EventListener mEventListener;

    /**
     * @param eventHandler  where the listener is told, or null
     * @param eventListener told of load errors, or null
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener)
    {
        mUri = uri;
        mDataSourceFactory = dataSourceFactory;
        mExtractorsFactory = extractorsFactory;
        mEventHandler = eventHandler;
        mEventListener = eventListener;
    }

    public Uri getUri()
    {
        return mUri;
    }

    @Override
    public long readDurationUs() throws IOException
    {
        try (InputStream input = mDataSourceFactory.createDataSource().open(mUri))
        {
            return mExtractorsFactory.readDurationUs(input);
        }
        catch (final IOException e)
        {
            if (mEventHandler != null && mEventListener != null)
            {
                mEventHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mEventListener.onLoadError(e);
                    }
                });
            }
            throw e;
        }
    }
}
