/*
 * Stand-in for com.firebase.jobdispatcher.Lifetime (firebase-jobdispatcher), which is not served
 * here: how long a scheduled job is kept. Only recorded; jobs live as long as the app's process.
 */
package com.firebase.jobdispatcher;

public final class Lifetime
{
    /**
     * Kept across reboots.
     */
    public static final int FOREVER = 2;

    private Lifetime()
    {
    }
}
