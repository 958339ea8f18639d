/*
 * Ties a presenter to the request layer. The presenter queues requests here, registers the client
 * with the application for model delegate callbacks, and receives the outcomes through the nested
 * listener.
 */
package com.lorvirio.alarmmobile.android.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.webservice.listener.ModelDelegate;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Sends a presenter's requests and, while registered as a model delegate, hands the relevant replies
 * back to its listener.
 */
public interface AlarmClient extends ModelDelegate
{
    /**
     * Registration lasts until unregisterFromDelegates is called.
     */
    void registerAsDelegate();

    void unregisterFromDelegates();

    /**
     * The request's replies come back through the delegate callbacks, not as a return value.
     */
    void queueBaseModelRequest(BaseTokenRequest request);

    /**
     * The client forwards each delegate callback to one of these methods.
     */
    interface AlarmClientListener
    {
        void onPollingStarted(Bundle dialogBundle);

        <T extends BaseResponse> void onUpdate(T response, Bundle dialogBundle);

        <T extends BaseResponse> void onUberPollingSucceeded(T response, Bundle pollingRequestBundle);

        <T extends BaseResponse> void onUberPollingTimeout(T response, Bundle pollingRequestBundle);

        void onRequestFinished(Bundle requestBundle);

        /**
         * The request class name identifies which request's retry dialog was answered.
         */
        void onRetryDialogCanceled(String requestClassName);

        void onRetryDialogConfirmed(String requestClassName);

        <T extends BaseTokenRequest> void onNoConnection(T request);
    }
}
