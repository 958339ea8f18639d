package com.lorvirio.alarmmobile.corewebservice.client;

import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

public interface IRequestProcessor
{
    /**
     * Sends the request in the background. Its listener gets the reply on the main thread.
     */
    void queueRequest(BaseTokenRequest request);

    String getSessionToken();
}
