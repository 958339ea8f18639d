package com.lorvirio.alarmmobile.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main looper, owned by an MVP view, for work that must run on the UI thread.
 */
public class MVPHandler extends Handler
{
    public MVPHandler()
    {
        super(Looper.getMainLooper());
    }
}
