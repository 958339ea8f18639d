package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A camera a recording schedule records. The channel is 0-based; a negative channel means the
 * camera has only one.
 */
public class RecordingsListCameraItem
{
    private String mCameraDescription;

    private String mMacAddress;

    private int mChannel = -1;

    public String getCameraDescription()
    {
        return mCameraDescription;
    }

    public void setCameraDescription(String cameraDescription)
    {
        mCameraDescription = cameraDescription;
    }

    public String getMacAddress()
    {
        return mMacAddress;
    }

    public void setMacAddress(String macAddress)
    {
        mMacAddress = macAddress;
    }

    public int getChannel()
    {
        return mChannel;
    }

    public void setChannel(int channel)
    {
        mChannel = channel;
    }
}
