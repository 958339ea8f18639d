package com.lorvirio.alarmmobile.android.webservice.listener;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Gets the outcome of one request on the main thread: the parsed reply, or the failed connection.
 */
public abstract class BaseRequestListener<T extends BaseResponse>
{
    public void notifyResponse(T response)
    {
        if (response.getTokenStatus() == BaseResponse.TOKEN_STATUS_VALID)
        {
            notifyTokenValid(response);
        }
        else
        {
            notifyTokenInvalid(response);
        }
        doRequestFinished();
    }

    public void notifyHttpRequestFailed()
    {
        doRequestFinished();
    }

    protected abstract void notifyTokenValid(T response);

    protected abstract void notifyTokenInvalid(T response);

    protected void doRequestFinished()
    {
    }
}
