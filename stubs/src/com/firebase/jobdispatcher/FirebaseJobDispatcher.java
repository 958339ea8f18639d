/*
 * Stand-in for com.firebase.jobdispatcher.FirebaseJobDispatcher (firebase-jobdispatcher), which is
 * not served here. It hands jobs to its GooglePlayDriver, which really runs them (see there).
 */
package com.firebase.jobdispatcher;

public final class FirebaseJobDispatcher
{
    private final GooglePlayDriver mDriver;

    public FirebaseJobDispatcher(GooglePlayDriver driver)
    {
        mDriver = driver;
    }

    public Job.Builder newJobBuilder()
    {
        return new Job.Builder();
    }

    /**
     * Schedules the job; a job without a service or a tag cannot be scheduled.
     *
     * @throws IllegalArgumentException when the job cannot be scheduled
     */
    public void mustSchedule(Job job)
    {
        if (job.getService() == null || job.getTag() == null)
        {
            throw new IllegalArgumentException("A job needs a service and a tag");
        }
        mDriver.schedule(job);
    }
}
