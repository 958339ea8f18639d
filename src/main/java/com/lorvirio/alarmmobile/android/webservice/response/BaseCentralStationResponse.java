package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Reply of a change passed on to the central station (such as a verbal passcode): whether the
 * central station took it and, if not, the message to show.
 */
public class BaseCentralStationResponse extends BaseResponse
{
    private boolean mSuccess;

    private String mErrorMessage = "";

    public boolean isSuccess()
    {
        return mSuccess;
    }

    public void setSuccess(boolean success)
    {
        mSuccess = success;
    }

    /**
     * @return the central station's message; empty when it sent none
     */
    public String getErrorMessage()
    {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        mErrorMessage = errorMessage != null ? errorMessage : "";
    }
}
