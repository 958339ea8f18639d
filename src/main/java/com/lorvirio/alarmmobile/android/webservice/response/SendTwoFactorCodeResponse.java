package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Reply to a request for a new two-factor code: the service's message telling where the code
 * went, or why none was sent.
 */
public class SendTwoFactorCodeResponse extends BaseResponse
{
    private String mMessage = "";

    /**
     * @return the message; empty when the service sent none
     */
    public String getMessage()
    {
        return mMessage;
    }

    public void setMessage(String message)
    {
        mMessage = message != null ? message : "";
    }
}
