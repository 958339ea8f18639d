/*
 * Stand-in for com.firebase.jobdispatcher.Trigger (firebase-jobdispatcher), which is not served
 * here: when a scheduled job first runs.
 */
package com.firebase.jobdispatcher;

public final class Trigger
{
    /**
     * Runs the job as soon as the main thread is free.
     */
    public static final Trigger NOW = new Trigger(0);

    private final long mDelayMs;

    private Trigger(long delayMs)
    {
        mDelayMs = delayMs;
    }

    long getDelayMs()
    {
        return mDelayMs;
    }
}
