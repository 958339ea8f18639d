package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A device whose commands are followed through UberPoll, identified by its id and customer.
 */
public abstract class UberPollItem
{
    private int mId;

    private int mCustomerId;

    public int getId()
    {
        return mId;
    }

    public void setId(int id)
    {
        mId = id;
    }

    public int getCustomerId()
    {
        return mCustomerId;
    }

    public void setCustomerId(int customerId)
    {
        mCustomerId = customerId;
    }
}
