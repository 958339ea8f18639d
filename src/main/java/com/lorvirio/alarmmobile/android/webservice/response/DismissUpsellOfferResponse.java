package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Reply to a dismissed upsell offer: whether the service will stop offering it.
 */
public class DismissUpsellOfferResponse extends BaseResponse
{
    private boolean mSuccess;

    public boolean isSuccess()
    {
        return mSuccess;
    }

    public void setSuccess(boolean success)
    {
        mSuccess = success;
    }
}
