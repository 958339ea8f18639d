/*
 * Stand-in for com.firebase.jobdispatcher.Constraint (firebase-jobdispatcher), which is not served
 * here: what a job waits for before it runs. Only recorded; jobs are not held back.
 */
package com.firebase.jobdispatcher;

public final class Constraint
{
    /**
     * Runs on any network connection.
     */
    public static final int ON_ANY_NETWORK = 2;

    private Constraint()
    {
    }
}
