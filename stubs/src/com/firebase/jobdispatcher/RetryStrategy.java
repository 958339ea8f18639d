/*
 * Stand-in for com.firebase.jobdispatcher.RetryStrategy (firebase-jobdispatcher), which is not
 * served here: how long a job that asked to be retried waits before it runs again.
 */
package com.firebase.jobdispatcher;

public final class RetryStrategy
{
    /**
     * Waits 30 s before the first retry and twice as long before each next one, at most an hour:
     * 30 s, 60 s, 120 s, 240 s, ..., 3600 s.
     */
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(30, 3600);

    private final int mInitialBackoffSeconds;

    private final int mMaximumBackoffSeconds;

    private RetryStrategy(int initialBackoffSeconds, int maximumBackoffSeconds)
    {
        mInitialBackoffSeconds = initialBackoffSeconds;
        mMaximumBackoffSeconds = maximumBackoffSeconds;
    }

    /**
     * @param retries the retries that came before this one (0 for the first)
     */
    long getBackoffMs(int retries)
    {
        long seconds = mInitialBackoffSeconds;
        for (int i = 0; i < retries && seconds < mMaximumBackoffSeconds; i++)
        {
            seconds *= 2;
        }
        return Math.min(seconds, mMaximumBackoffSeconds) * 1000L;
    }
}
