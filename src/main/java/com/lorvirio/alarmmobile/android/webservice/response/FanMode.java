package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A thermostat fan mode with its run time: the mode code (0 auto, 1 on, 2 auto high, 3 on high,
 * ...) and, for the timed "on" modes, the duration (0 when the fan runs without limit).
 */
public class FanMode
{
    private final int mMode;

    private final int mDuration;

    public FanMode(int mode, int duration)
    {
        mMode = mode;
        mDuration = duration;
    }

    public int getMode()
    {
        return mMode;
    }

    public int getDuration()
    {
        return mDuration;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        FanMode other = (FanMode) o;
        return mMode == other.mMode && mDuration == other.mDuration;
    }

    @Override
    public int hashCode()
    {
        return 31 * mMode + mDuration;
    }
}
