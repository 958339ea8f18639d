/*
 * Stand-in for com.firebase.jobdispatcher.JobParameters (firebase-jobdispatcher), which is not
 * served here: the run of a job that a JobService gets, with the job's extras.
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class JobParameters
{
    private final String mTag;

    private final int mRunId;

    private final Bundle mExtras;

    JobParameters(String tag, int runId, Bundle extras)
    {
        mTag = tag;
        mRunId = runId;
        mExtras = extras;
    }

    String getTag()
    {
        return mTag;
    }

    int getRunId()
    {
        return mRunId;
    }

    /**
     * The extras the job was built with.
     */
    public Bundle getExtras()
    {
        return mExtras;
    }
}
