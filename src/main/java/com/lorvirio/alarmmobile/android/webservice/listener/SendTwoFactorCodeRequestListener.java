package com.lorvirio.alarmmobile.android.webservice.listener;

import android.widget.Toast;

import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.request.SendTwoFactorCodeRequest;
import com.lorvirio.alarmmobile.android.webservice.response.SendTwoFactorCodeResponse;

/**
 * Listener of the "missing code" link of the two-factor dialog: shows the service's message
 * (where the new code went, or why none was sent). The dialog is part of signing in, so a refused
 * token only gets logged; the user is on the sign-in path already.
 */
public class SendTwoFactorCodeRequestListener extends BaseRequestListener<SendTwoFactorCodeResponse>
{
    private final AlarmApplication mApplication;

    private final SendTwoFactorCodeRequest mRequest;

    public SendTwoFactorCodeRequestListener(AlarmApplication application, SendTwoFactorCodeRequest request)
    {
        mApplication = application;
        mRequest = request;
    }

    @Override
    protected void notifyTokenValid(SendTwoFactorCodeResponse response)
    {
        if (!StringUtils.isNullOrEmpty(response.getMessage()))
        {
            Toast.makeText(mApplication.getContext(), response.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void notifyTokenInvalid(SendTwoFactorCodeResponse response)
    {
        AlarmLogger.w("Two-factor code not sent for customer " + mRequest.getCustomerId() + ": session token refused");
    }

    @Override
    public void notifyHttpRequestFailed()
    {
        AlarmLogger.w("Two-factor code request failed for customer " + mRequest.getCustomerId());
        super.notifyHttpRequestFailed();
    }
}
