/*
 * Stand-in for com.firebase.jobdispatcher.Job (firebase-jobdispatcher), which is not served here:
 * what to run (a JobService), under which tag, when, how often to retry and with which extras.
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job
{
    private final Class<? extends JobService> mService;

    private final String mTag;

    private final boolean mReplaceCurrent;

    private final Trigger mTrigger;

    private final RetryStrategy mRetryStrategy;

    private final Bundle mExtras;

    private Job(Builder builder)
    {
        mService = builder.mService;
        mTag = builder.mTag;
        mReplaceCurrent = builder.mReplaceCurrent;
        mTrigger = builder.mTrigger;
        mRetryStrategy = builder.mRetryStrategy;
        mExtras = builder.mExtras == null ? new Bundle() : new Bundle(builder.mExtras);
    }

    Class<? extends JobService> getService()
    {
        return mService;
    }

    String getTag()
    {
        return mTag;
    }

    boolean shouldReplaceCurrent()
    {
        return mReplaceCurrent;
    }

    Trigger getTrigger()
    {
        return mTrigger;
    }

    RetryStrategy getRetryStrategy()
    {
        return mRetryStrategy;
    }

    Bundle getExtras()
    {
        return mExtras;
    }

    /**
     * Starts with: run now, no replacing, exponential retries. Lifetime and constraints are taken
     * and not acted on: jobs live as long as the app's process, and no network is waited for.
     */
    public static final class Builder
    {
        private Class<? extends JobService> mService;

        private String mTag;

        private boolean mReplaceCurrent;

        private Trigger mTrigger = Trigger.NOW;

        private RetryStrategy mRetryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;

        private Bundle mExtras;

        Builder()
        {
        }

        public Builder setService(Class<? extends JobService> service)
        {
            mService = service;
            return this;
        }

        public Builder setTag(String tag)
        {
            mTag = tag;
            return this;
        }

        /**
         * @param replaceCurrent true: a job of the same tag that has not finished is dropped for
         *                       this one; false: this one is dropped while that one lasts
         */
        public Builder setReplaceCurrent(boolean replaceCurrent)
        {
            mReplaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setLifetime(int lifetime)
        {
            return this;
        }

        public Builder setTrigger(Trigger trigger)
        {
            mTrigger = trigger;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy)
        {
            mRetryStrategy = retryStrategy;
            return this;
        }

        public Builder setConstraints(int... constraints)
        {
            return this;
        }

        public Builder setExtras(Bundle extras)
        {
            mExtras = extras;
            return this;
        }

        public Job build()
        {
            return new Job(this);
        }
    }
}
