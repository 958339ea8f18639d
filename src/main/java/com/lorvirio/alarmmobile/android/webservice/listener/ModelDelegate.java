package com.lorvirio.alarmmobile.android.webservice.listener;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Receives the replies of the requests it calls relevant, and the polling events.
 */
public interface ModelDelegate
{
    /**
     * @param requestClass the canonical class name of the request that was answered
     */
    boolean isUpdateRelevant(String requestClass);

    void handlePollingStarted(Bundle extras);

    <T extends BaseResponse> void handleUpdate(T response, Bundle extras);

    <T extends BaseResponse> void uberPollingSucceeded(T response, Bundle extras);

    <T extends BaseResponse> void uberPollingTimedOut(T response, Bundle extras);

    void doRequestFinished(Bundle extras);

    void onRetryDialogConfirmed(String requestClass);

    void onRetryDialogCanceled(String requestClass);

    <T extends BaseTokenRequest> void handleNoConnection(T request);
}
