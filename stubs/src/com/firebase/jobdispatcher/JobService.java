/*
 * Stand-in for com.firebase.jobdispatcher.JobService (firebase-jobdispatcher), which is not served
 * here: a Service that GooglePlayDriver starts with ACTION_EXECUTE to run one job. The service
 * stops itself once none of its runs is left.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service
{
    private int mRunning;

    /**
     * @return true when the work goes on after this returns (jobFinished then ends the run),
     * false when the job is done
     */
    public abstract boolean onStartJob(JobParameters job);

    /**
     * @return true when the job should run again
     */
    public abstract boolean onStopJob(JobParameters job);

    /**
     * Ends a run that onStartJob left going.
     *
     * @param needsReschedule true to run the job again after its retry back-off
     */
    public final void jobFinished(JobParameters job, boolean needsReschedule)
    {
        GooglePlayDriver.finish(this, job, needsReschedule);
        runEnded();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null && GooglePlayDriver.ACTION_EXECUTE.equals(intent.getAction()))
        {
            JobParameters job = new JobParameters(intent.getStringExtra(GooglePlayDriver.EXTRA_TAG),
                    intent.getIntExtra(GooglePlayDriver.EXTRA_RUN_ID, 0), intent.getBundleExtra(GooglePlayDriver.EXTRA_EXTRAS));
            mRunning++;
            if (!onStartJob(job))
            {
                jobFinished(job, false);
            }
        }
        else if (mRunning == 0)
        {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void runEnded()
    {
        mRunning--;
        if (mRunning <= 0)
        {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
