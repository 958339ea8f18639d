/*
 * Stand-in for ExoPlayer 2's DefaultLoadControl (com.google.android.exoplayer2), which is not
 * served here with a support-library build. See LoadControl.
 */
package com.google.android.exoplayer2;

/**
 * The default buffering rules.
 */
public class DefaultLoadControl implements LoadControl
{
    public DefaultLoadControl()
    {
    }
}
