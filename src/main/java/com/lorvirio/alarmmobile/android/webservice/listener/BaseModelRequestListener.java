package com.lorvirio.alarmmobile.android.webservice.listener;

import android.content.Intent;
import android.os.Bundle;

import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.IntentUtils;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * The usual listener: a valid reply is cached and handed to every delegate that finds the request
 * relevant; a failed connection reaches the same delegates as handleNoConnection, and the request
 * is sent once more (hasRetried then tells the delegates it was the last try).
 */
public class BaseModelRequestListener<T extends BaseResponse> extends BaseRequestListener<T>
{
    protected AlarmApplication mApplication;

    private BaseTokenRequest<T> mRequest;

    private Bundle mExtraData;

    public BaseModelRequestListener(BaseTokenRequest<T> request, AlarmApplication application)
    {
        this(request, application, null);
    }

    public BaseModelRequestListener(BaseTokenRequest<T> request, AlarmApplication application, Bundle extraData)
    {
        mRequest = request;
        mApplication = application;
        mExtraData = extraData;
    }

    protected int getCustomerId()
    {
        return mRequest.getCustomerId();
    }

    @Override
    protected void notifyTokenValid(T response)
    {
        response.process(mApplication, mApplication.getModelManager());
        // Delegates told of an update read which request it answers under REQUEST_CLASS, as with
        // the polling bundles.
        Bundle extras = mExtraData == null ? new Bundle() : new Bundle(mExtraData);
        extras.putString(UberPollingManager.EXTRA_REQUEST_CLASS, getRequestClass());
        mApplication.getModelManager().notifyUpdate(getRequestClass(), response, extras);
    }

    /**
     * The session has ended on the server: the user signs in again.
     */
    @Override
    protected void notifyTokenInvalid(T response)
    {
        AlarmLogger.w("Session token no longer valid for " + getRequestClass());
        Intent intent = IntentUtils.createLoginIntent(mApplication.getContext());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mApplication.getContext().startActivity(intent);
    }

    @Override
    public void notifyHttpRequestFailed()
    {
        mApplication.getModelManager().notifyNoConnection(getRequestClass(), mRequest);
        super.notifyHttpRequestFailed();
        if (!mRequest.hasRetried())
        {
            mRequest.setRetried();
            mApplication.getRequestProcessor().queueRequest(mRequest);
        }
    }

    @Override
    protected void doRequestFinished()
    {
        mApplication.getModelManager().notifyRequestFinished(getRequestClass(), mExtraData);
    }

    private String getRequestClass()
    {
        return mRequest.getClass().getCanonicalName();
    }
}
