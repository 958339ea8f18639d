/*
 * Holds a sump pump monitor's device id, description and status code. A new item starts with an
 * empty description and STATUS_NORMAL.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A sump pump monitor with its last reported state.
 */
public class SumpPumpItem
{
    public static final int STATUS_NORMAL = 0;

    public static final int STATUS_ALARM = 1;

    private int mDeviceId;

    private String mDescription = "";

    private int mStatus = STATUS_NORMAL;

    public int getDeviceId()
    {
        return mDeviceId;
    }

    public void setDeviceId(int deviceId)
    {
        mDeviceId = deviceId;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public void setDescription(String description)
    {
        mDescription = description;
    }

    /**
     * @return STATUS_NORMAL or STATUS_ALARM
     */
    public int getStatus()
    {
        return mStatus;
    }

    /**
     * Stores any int as given; no check limits it to the two named codes.
     */
    public void setStatus(int status)
    {
        mStatus = status;
    }
}
