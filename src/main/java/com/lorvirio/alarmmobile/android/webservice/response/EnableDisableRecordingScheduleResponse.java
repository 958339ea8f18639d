package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Reply to turning a recording schedule on or off.
 */
public class EnableDisableRecordingScheduleResponse extends BaseResponse
{
    private boolean mSuccess;

    public boolean getSuccess()
    {
        return mSuccess;
    }

    public void setSuccess(boolean success)
    {
        mSuccess = success;
    }
}
