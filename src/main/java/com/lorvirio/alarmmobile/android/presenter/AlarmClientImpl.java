/*
 * Routes a presenter's requests into the request processor and their outcomes back to the
 * presenter. Each queued request gets a BaseModelRequestListener bound to the application. After
 * registerAsDelegate adds this client to the application's model delegates, each delegate callback
 * is passed unchanged to the AlarmClientListener given at construction. Concrete subclasses supply
 * isUpdateRelevant.
 */
package com.lorvirio.alarmmobile.android.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

/**
 * Base client: queues requests with a BaseModelRequestListener and forwards the model delegate
 * callbacks to the listener. Subclasses say which requests are relevant.
 */
public abstract class AlarmClientImpl implements AlarmClient
{
    /**
     * Protected so subclasses can reach the application. It is also where this client registers as
     * a model delegate.
     */
    protected AlarmApplication mAlarmApplication;

    private IRequestProcessor mRequestProcessor;

    /**
     * Receives every forwarded callback; it is set once in the constructor and is never checked
     * for null.
     */
    private AlarmClientListener mListener;

    public AlarmClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClientListener listener)
    {
        mAlarmApplication = alarmApplication;
        mRequestProcessor = requestProcessor;
        mListener = listener;
    }

    @Override
    public void registerAsDelegate()
    {
        mAlarmApplication.addModelDelegate(this);
    }

    @Override
    public void unregisterFromDelegates()
    {
        mAlarmApplication.removeModelDelegate(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void queueBaseModelRequest(BaseTokenRequest request)
    {
        // Builds a listener with no extras and delegates to the overload that attaches and queues
        // it.
        queueBaseModelRequest(request, new BaseModelRequestListener(request, mAlarmApplication));
    }

    @SuppressWarnings("unchecked")
    protected void queueBaseModelRequest(BaseTokenRequest request, Bundle extras)
    {
        // The extras Bundle is passed to the BaseModelRequestListener together with the request
        // and the application.
        queueBaseModelRequest(request, new BaseModelRequestListener(request, mAlarmApplication, extras));
    }

    @SuppressWarnings("unchecked")
    protected void queueBaseModelRequest(BaseTokenRequest request, BaseModelRequestListener listener)
    {
        // The listener is attached before queuing, so the request already carries it when the
        // processor receives it.
        request.setListener(listener);
        mRequestProcessor.queueRequest(request);
    }

    /**
     * Redeclared abstract so each concrete client must decide, by request class name, which
     * updates it cares about.
     */
    @Override
    public abstract boolean isUpdateRelevant(String requestClass);

    @Override
    public void handlePollingStarted(Bundle extras)
    {
        // This and the following callbacks forward their arguments unchanged to the listener
        // method of matching meaning.
        mListener.onPollingStarted(extras);
    }

    @Override
    public <T extends BaseResponse> void handleUpdate(T response, Bundle extras)
    {
        mListener.onUpdate(response, extras);
    }

    @Override
    public <T extends BaseResponse> void uberPollingSucceeded(T response, Bundle extras)
    {
        mListener.onUberPollingSucceeded(response, extras);
    }

    @Override
    public <T extends BaseResponse> void uberPollingTimedOut(T response, Bundle extras)
    {
        mListener.onUberPollingTimeout(response, extras);
    }

    @Override
    public void doRequestFinished(Bundle extras)
    {
        mListener.onRequestFinished(extras);
    }

    @Override
    public void onRetryDialogConfirmed(String requestClass)
    {
        mListener.onRetryDialogConfirmed(requestClass);
    }

    @Override
    public void onRetryDialogCanceled(String requestClass)
    {
        mListener.onRetryDialogCanceled(requestClass);
    }

    @Override
    public <T extends BaseTokenRequest> void handleNoConnection(T request)
    {
        mListener.onNoConnection(request);
    }
}
