/*
 * Holds one water sensor's device id, description and status. The description starts as an empty
 * string and the status starts as STATUS_DRY until a setter changes them.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A water (leak) sensor with its last reported state.
 */
public class WaterSensorItem
{
    public static final int STATUS_DRY = 0;

    public static final int STATUS_WET = 1;

    private int mDeviceId;

    private String mDescription = "";

    private int mStatus = STATUS_DRY;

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
     * @return STATUS_DRY or STATUS_WET
     */
    public int getStatus()
    {
        return mStatus;
    }

    /**
     * The value is stored as given, so getStatus returns whatever int was last set here.
     */
    public void setStatus(int status)
    {
        mStatus = status;
    }
}
