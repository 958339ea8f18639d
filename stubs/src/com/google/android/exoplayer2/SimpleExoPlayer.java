/*
 * Stand-in for ExoPlayer 2's SimpleExoPlayer (com.google.android.exoplayer2), which is not served
 * here with a support-library build. A plain player over a local media file: preparing reads the
 * file's length on a worker thread (ExtractorMediaSource), then the player keeps position,
 * play/pause and state by the clock (SystemClock.uptimeMillis) and tells its listeners, until the
 * end of the file. It decodes no picture and plays no sound.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The player ExoPlayerFactory makes. Its listeners are told on the thread it was made on.
 */
public class SimpleExoPlayer implements ExoPlayer
{
    private final Handler mHandler;

    private final CopyOnWriteArraySet<EventListener> mListeners = new CopyOnWriteArraySet<>();

    private int mState = STATE_IDLE;

    private boolean mPlayWhenReady;

    /**
     * The state and play when ready the listeners were last told of.
     */
    private int mToldState = STATE_IDLE;

    private boolean mToldPlayWhenReady;

    private long mDurationMs = -1;

    /**
     * The position when the clock last started or stopped, in milliseconds.
     */
    private long mPositionMs;

    /**
     * When the position started to move with the clock (uptime), or -1 while it stands still.
     */
    private long mClockStartMs = -1;

    /**
     * Counts the prepares (and the release), so that the reading of an earlier source is dropped.
     */
    private int mPrepareCount;

    private boolean mReleased;

    private final Runnable mEndReached = new Runnable()
    {
        @Override
        public void run()
        {
            stopClock();
            mPositionMs = mDurationMs;
            setState(STATE_ENDED);
        }
    };

    SimpleExoPlayer(Context context, TrackSelector trackSelector, LoadControl loadControl)
    {
        Looper looper = Looper.myLooper();
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(EventListener listener)
    {
        mListeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener)
    {
        mListeners.remove(listener);
    }

    @Override
    public void prepare(final MediaSource mediaSource, boolean resetPosition, boolean resetState)
    {
        if (mReleased)
        {
            return;
        }
        stopClock();
        if (resetPosition)
        {
            mPositionMs = 0;
        }
        mDurationMs = -1;
        final int prepare = ++mPrepareCount;
        setState(STATE_BUFFERING);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    final long durationUs = mediaSource.readDurationUs();
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            sourceRead(prepare, durationUs / 1000);
                        }
                    });
                }
                catch (final IOException e)
                {
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            sourceFailed(prepare, e);
                        }
                    });
                }
            }
        }, "SimpleExoPlayer source").start();
    }

    private void sourceRead(int prepare, long durationMs)
    {
        if (prepare != mPrepareCount)
        {
            return;
        }
        mDurationMs = durationMs;
        mPositionMs = Math.min(mPositionMs, durationMs);
        setState(mPositionMs < durationMs ? STATE_READY : STATE_ENDED);
    }

    private void sourceFailed(int prepare, IOException error)
    {
        if (prepare != mPrepareCount)
        {
            return;
        }
        setState(STATE_IDLE);
        ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
        for (EventListener listener : mListeners)
        {
            listener.onPlayerError(exception);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady)
    {
        if (mReleased || playWhenReady == mPlayWhenReady)
        {
            return;
        }
        stopClock();
        mPlayWhenReady = playWhenReady;
        startClockIfPlaying();
        tellState();
    }

    @Override
    public boolean getPlayWhenReady()
    {
        return mPlayWhenReady;
    }

    @Override
    public int getPlaybackState()
    {
        return mState;
    }

    /**
     * A seek back from the end makes the player ready again. A seek before prepare applies to the
     * source prepared next (a position past its end is cut to its end once it is read).
     */
    @Override
    public void seekTo(long positionMs)
    {
        if (mReleased)
        {
            return;
        }
        stopClock();
        mPositionMs = Math.max(0, positionMs);
        if (mState == STATE_ENDED && mPositionMs < mDurationMs)
        {
            setState(STATE_READY);
        }
        else
        {
            startClockIfPlaying();
        }
    }

    @Override
    public long getCurrentPosition()
    {
        long position = mClockStartMs < 0 ? mPositionMs : mPositionMs + SystemClock.uptimeMillis() - mClockStartMs;
        return mDurationMs >= 0 ? Math.min(position, mDurationMs) : position;
    }

    @Override
    public long getDuration()
    {
        return mDurationMs;
    }

    @Override
    public void release()
    {
        stopClock();
        mReleased = true;
        mPrepareCount++;
        mState = STATE_IDLE;
        mListeners.clear();
    }

    private void setState(int state)
    {
        stopClock();
        mState = state;
        startClockIfPlaying();
        tellState();
    }

    /**
     * Stops the position at where the clock has brought it.
     */
    private void stopClock()
    {
        if (mClockStartMs >= 0)
        {
            mPositionMs = getCurrentPosition();
            mClockStartMs = -1;
        }
        mHandler.removeCallbacks(mEndReached);
    }

    /**
     * While ready and playing, the position moves with the clock until the end of the source.
     */
    private void startClockIfPlaying()
    {
        if (mPlayWhenReady && mState == STATE_READY)
        {
            mClockStartMs = SystemClock.uptimeMillis();
            mHandler.postDelayed(mEndReached, Math.max(0, mDurationMs - mPositionMs));
        }
    }

    private void tellState()
    {
        if (mState == mToldState && mPlayWhenReady == mToldPlayWhenReady)
        {
            return;
        }
        mToldState = mState;
        mToldPlayWhenReady = mPlayWhenReady;
        for (EventListener listener : mListeners)
        {
            listener.onPlayerStateChanged(mPlayWhenReady, mState);
        }
    }
}
