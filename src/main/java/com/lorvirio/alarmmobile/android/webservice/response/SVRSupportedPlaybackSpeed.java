package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A playback speed an SVR supports: its multiplier and the text that stands for it in the
 * playback URL.
 */
public class SVRSupportedPlaybackSpeed
{
    private int mSpeedValue;

    private String mRepresentation;

    public int getSpeedValue()
    {
        return mSpeedValue;
    }

    public void setSpeedValue(int speedValue)
    {
        mSpeedValue = speedValue;
    }

    public String getRepresentation()
    {
        return mRepresentation;
    }

    public void setRepresentation(String representation)
    {
        mRepresentation = representation;
    }
}
