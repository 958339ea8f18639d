/*
 * Keeps the latest response of each response class and the registered delegates, and passes
 * request outcomes on to them. Update, no-connection and finished notices reach only delegates
 * whose isUpdateRelevant accepts the request class name; polling notices reach every delegate.
 * Each notice runs over a copy of the list, in registration order, so a delegate may register or
 * unregister while being told.
 */
package com.lorvirio.alarmmobile.android.util;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.webservice.listener.ModelDelegate;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The response cache, keyed by response class, and the registered model delegates. Used on the main
 * thread only.
 */
public class ModelManager
{
    /**
     * Keyed by the response's own runtime class, so a subclass instance is not found under its
     * superclass; a newer response of a class replaces the older, and getResponse returns null
     * when none was put.
     */
    private final Map<Class<?>, BaseResponse> mResponses = new HashMap<>();

    private final List<ModelDelegate> mDelegates = new ArrayList<>();

    public void putResponse(BaseResponse response)
    {
        mResponses.put(response.getClass(), response);
    }

    public <T extends BaseResponse> T getResponse(Class<T> responseClass)
    {
        return responseClass.cast(mResponses.get(responseClass));
    }

    public void clearResponses()
    {
        mResponses.clear();
    }

    public void addDelegate(ModelDelegate delegate)
    {
        // Keeps each delegate once (by equals), so it is told once per notice.
        if (!mDelegates.contains(delegate))
        {
            mDelegates.add(delegate);
        }
    }

    public void removeDelegate(ModelDelegate delegate)
    {
        mDelegates.remove(delegate);
    }

    public <T extends BaseResponse> void notifyUpdate(String requestClass, T response, Bundle extras)
    {
        for (ModelDelegate delegate : getRelevantDelegates(requestClass))
        {
            delegate.handleUpdate(response, extras);
        }
    }

    public <T extends BaseTokenRequest> void notifyNoConnection(String requestClass, T request)
    {
        for (ModelDelegate delegate : getRelevantDelegates(requestClass))
        {
            delegate.handleNoConnection(request);
        }
    }

    public void notifyRequestFinished(String requestClass, Bundle extras)
    {
        for (ModelDelegate delegate : getRelevantDelegates(requestClass))
        {
            delegate.doRequestFinished(extras);
        }
    }

    public void notifyPollingStarted(Bundle extras)
    {
        // Unlike the per-request notices, no isUpdateRelevant filter; copied so the list may
        // change while delegates are told.
        for (ModelDelegate delegate : new ArrayList<>(mDelegates))
        {
            delegate.handlePollingStarted(extras);
        }
    }

    public <T extends BaseResponse> void notifyPollingSucceeded(T response, Bundle extras)
    {
        for (ModelDelegate delegate : new ArrayList<>(mDelegates))
        {
            delegate.uberPollingSucceeded(response, extras);
        }
    }

    public <T extends BaseResponse> void notifyPollingTimedOut(T response, Bundle extras)
    {
        for (ModelDelegate delegate : new ArrayList<>(mDelegates))
        {
            delegate.uberPollingTimedOut(response, extras);
        }
    }

    /**
     * A copy, so a delegate may register or unregister while it is told.
     */
    private List<ModelDelegate> getRelevantDelegates(String requestClass)
    {
        // Every delegate is asked for relevance before any is told.
        List<ModelDelegate> relevant = new ArrayList<>();
        for (ModelDelegate delegate : mDelegates)
        {
            if (delegate.isUpdateRelevant(requestClass))
            {
                relevant.add(delegate);
            }
        }
        return relevant;
    }
}
