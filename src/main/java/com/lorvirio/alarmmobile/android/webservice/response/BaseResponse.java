package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.util.ModelManager;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

/**
 * Base of every web-service reply. The token status tells whether the session was still valid.
 */
public class BaseResponse
{
    public static final int TOKEN_STATUS_VALID = 0;

    public static final int TOKEN_STATUS_INVALID = 1;

    private int mTokenStatus = TOKEN_STATUS_VALID;

    public int getTokenStatus()
    {
        return mTokenStatus;
    }

    public void setTokenStatus(int tokenStatus)
    {
        mTokenStatus = tokenStatus;
    }

    /**
     * Whether process() keeps this reply in the response cache; screens that redraw from the cache
     * after an update check it first. Every reply is kept unless a subclass says otherwise.
     */
    public boolean shouldCacheResponse()
    {
        return true;
    }

    /**
     * Stores the reply in the response cache, where getCachedResponse finds it by its class.
     */
    public void process(AlarmApplication application, ModelManager modelManager)
    {
        if (shouldCacheResponse())
        {
            modelManager.putResponse(this);
        }
    }
}
