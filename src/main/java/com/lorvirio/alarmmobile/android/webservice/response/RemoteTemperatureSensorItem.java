package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A remote temperature sensor a thermostat can follow, with its last reading.
 */
public class RemoteTemperatureSensorItem
{
    private int mDeviceId;

    private String mDescription = "";

    private double mCurrentTempConverted;

    private boolean mHasRealValue;

    private double mStepValue;

    private boolean mUpdateCommandWasSent;

    private boolean mTemperatureOutsideOfThreshold;

    private boolean mPaired;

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
     * @return the reading in the user's unit, or -1 when the sensor has not reported one
     */
    public double getCurrentTempConverted()
    {
        return mCurrentTempConverted;
    }

    public void setCurrentTempConverted(double currentTempConverted)
    {
        mCurrentTempConverted = currentTempConverted;
    }

    public boolean hasRealValue()
    {
        return mHasRealValue;
    }

    public void setHasRealValue(boolean hasRealValue)
    {
        mHasRealValue = hasRealValue;
    }

    public double getStepValue()
    {
        return mStepValue;
    }

    public void setStepValue(double stepValue)
    {
        mStepValue = stepValue;
    }

    /**
     * @return true while a command sent to the sensor has not been confirmed yet
     */
    public boolean updateCommandWasSent()
    {
        return mUpdateCommandWasSent;
    }

    public void setUpdateCommandWasSent(boolean updateCommandWasSent)
    {
        mUpdateCommandWasSent = updateCommandWasSent;
    }

    public boolean isTemperatureOutsideOfThreshold()
    {
        return mTemperatureOutsideOfThreshold;
    }

    public void setTemperatureOutsideOfThreshold(boolean temperatureOutsideOfThreshold)
    {
        mTemperatureOutsideOfThreshold = temperatureOutsideOfThreshold;
    }

    /**
     * @return true when a thermostat follows this sensor
     */
    public boolean isPaired()
    {
        return mPaired;
    }

    public void setPaired(boolean paired)
    {
        mPaired = paired;
    }

    /**
     * Equal when the id and every reported value match, so a card can tell a changed list from a
     * repeated one.
     */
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
        RemoteTemperatureSensorItem other = (RemoteTemperatureSensorItem) o;
        return mDeviceId == other.mDeviceId
                && Double.compare(mCurrentTempConverted, other.mCurrentTempConverted) == 0
                && mHasRealValue == other.mHasRealValue
                && Double.compare(mStepValue, other.mStepValue) == 0
                && mUpdateCommandWasSent == other.mUpdateCommandWasSent
                && mTemperatureOutsideOfThreshold == other.mTemperatureOutsideOfThreshold
                && mPaired == other.mPaired
                && (mDescription != null ? mDescription.equals(other.mDescription) : other.mDescription == null);
    }

    @Override
    public int hashCode()
    {
        int result = mDeviceId;
        result = 31 * result + (mDescription != null ? mDescription.hashCode() : 0);
        long temp = Double.doubleToLongBits(mCurrentTempConverted);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (mHasRealValue ? 1 : 0);
        result = 31 * result + (mUpdateCommandWasSent ? 1 : 0);
        result = 31 * result + (mPaired ? 1 : 0);
        return result;
    }
}
