package com.lorvirio.alarmmobile.android.util;

import android.content.Context;

/**
 * Base of classes that hand out resources of one kind (strings, drawables) for a context.
 */
public class BaseResources
{
    private final Context mContext;

    public BaseResources(Context context)
    {
        // The application context, so a holder kept longer than a screen does not keep the screen.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    protected String getString(int resId)
    {
        return mContext.getString(resId);
    }
}
