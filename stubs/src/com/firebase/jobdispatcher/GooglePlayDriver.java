/*
 * Stand-in for com.firebase.jobdispatcher.GooglePlayDriver (firebase-jobdispatcher), which hands
 * jobs to Google Play services and is not served here. This one runs them itself on the main
 * thread's Handler: when a job is due it starts the job's JobService with the intent
 * ACTION_EXECUTE carrying the job's tag and extras, as Android starts any service; a run that
 * finishes asking to be retried is started again after the job's RetryStrategy back-off.
 */
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class GooglePlayDriver
{
    /**
     * The action of the intent that runs a job (a JobService's manifest entry names it).
     */
    static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";

    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";

    static final String EXTRA_RUN_ID = "com.firebase.jobdispatcher.RUN_ID";

    static final String EXTRA_EXTRAS = "com.firebase.jobdispatcher.EXTRAS";

    /**
     * Each app's jobs not finished yet, by tag: waiting for their time, or started and not yet
     * told finished.
     */
    private static final Map<Context, Map<String, Run>> sRuns = new WeakHashMap<>();

    private static int sLastRunId;

    private final Context mContext;

    public GooglePlayDriver(Context context)
    {
        mContext = context.getApplicationContext();
    }

    void schedule(Job job)
    {
        synchronized (sRuns)
        {
            if (getRuns(mContext).containsKey(job.getTag()) && !job.shouldReplaceCurrent())
            {
                return;
            }
            post(mContext, job, 0, job.getTrigger().getDelayMs());
        }
    }

    /**
     * Ends a run. A retry waits for the job's back-off; a run of a job that was replaced meanwhile
     * changes nothing.
     */
    static void finish(Context context, JobParameters params, boolean needsReschedule)
    {
        synchronized (sRuns)
        {
            Map<String, Run> runs = getRuns(context.getApplicationContext());
            Run run = runs.get(params.getTag());
            if (run == null || run.mId != params.getRunId())
            {
                return;
            }
            runs.remove(params.getTag());
            if (needsReschedule)
            {
                post(run.mContext, run.mJob, run.mRetries + 1, run.mJob.getRetryStrategy().getBackoffMs(run.mRetries));
            }
        }
    }

    private static Map<String, Run> getRuns(Context context)
    {
        Map<String, Run> runs = sRuns.get(context);
        if (runs == null)
        {
            runs = new HashMap<>();
            sRuns.put(context, runs);
        }
        return runs;
    }

    /**
     * Replaces any run of the job's tag by a new one, started after the delay.
     */
    private static void post(Context context, Job job, int retries, long delayMs)
    {
        Run previous = getRuns(context).get(job.getTag());
        if (previous != null)
        {
            previous.mHandler.removeCallbacks(previous);
        }
        Run run = new Run(context, job, retries, ++sLastRunId);
        getRuns(context).put(job.getTag(), run);
        run.mHandler.postDelayed(run, delayMs);
    }

    /**
     * One run of a job; running it starts the job's service.
     */
    private static final class Run implements Runnable
    {
        final Context mContext;

        final Job mJob;

        final int mRetries;

        final int mId;

        final Handler mHandler = new Handler(Looper.getMainLooper());

        Run(Context context, Job job, int retries, int id)
        {
            mContext = context;
            mJob = job;
            mRetries = retries;
            mId = id;
        }

        @Override
        public void run()
        {
            Intent intent = new Intent(mContext, mJob.getService())
                    .setAction(ACTION_EXECUTE)
                    .putExtra(EXTRA_TAG, mJob.getTag())
                    .putExtra(EXTRA_RUN_ID, mId)
                    .putExtra(EXTRA_EXTRAS, mJob.getExtras());
            mContext.startService(intent);
        }
    }
}
