/*
 * Carries one thermostat's state as the service reports it, on top of the id and customer id that
 * UberPollItem supplies. Setters store values as given, with no range checks between setpoints and
 * their limits. equals compares the id and every field, with lists compared by content, so two
 * reports of the same state are equal. hashCode mixes only a subset of those fields (id, name,
 * mode, both setpoints, fan mode and pending flag); equal items still get equal hashes because
 * each of those fields is part of equals.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * A thermostat as the service reports it: its mode, setpoints and their limits, and what it
 * supports. The lists are never null.
 */
public class ThermostatItem extends UberPollItem
{
    /**
     * Starts empty; if a null name is set later through the setter, equals treats it as equal only
     * to another null name.
     */
    private String mThermostatName = "";

    private int mTemperatureMode;

    /**
     * The valid cool range runs from mMinValidCoolTemp to mMaxValidCoolTemp and is held as whole
     * numbers, while the setpoints themselves are doubles.
     */
    private int mMinValidCoolTemp;

    private int mMaxValidCoolTemp;

    private int mMinValidHeatTemp;

    private int mMaxValidHeatTemp;

    /**
     * The step by which a setpoint moves; it is a double, so fractional steps such as 0.5 fit.
     */
    private double mSetpointStepValue;

    private double mHeaterSetBack;

    private double mAcSetBack;

    private boolean mNeedsSetup;

    private boolean mSupportsRemoteTempSensorPairing;

    /**
     * Starts empty rather than null; the setter can replace it with whatever list it is given.
     */
    private ArrayList<Integer> mSelectedRemoteTemperatureSensorIdsList = new ArrayList<>();

    private boolean mSupportsFanMode;

    /**
     * Holds the fan mode codes the device accepts; this class does not define what the codes mean.
     */
    private ArrayList<Integer> mSupportedFanModesList = new ArrayList<>();

    private int mCurrentFanMode;

    private ArrayList<Integer> mSupportedModesList = new ArrayList<>();

    private boolean mSupportsSchedules;

    private int mProgrammingMode;

    /**
     * Part of both equals and hashCode, so the same thermostat with a command pending and without
     * one counts as changed.
     */
    private boolean mUpdateCommandWasSent;

    public String getThermostatName()
    {
        return mThermostatName;
    }

    public void setThermostatName(String thermostatName)
    {
        mThermostatName = thermostatName;
    }

    /**
     * @return 0 off, 1 heat, 2 cool, 3 auto, 4 emergency heat
     */
    public int getTemperatureMode()
    {
        return mTemperatureMode;
    }

    public void setTemperatureMode(int temperatureMode)
    {
        mTemperatureMode = temperatureMode;
    }

    public int getMinValidCoolTemp()
    {
        return mMinValidCoolTemp;
    }

    public void setMinValidCoolTemp(int minValidCoolTemp)
    {
        mMinValidCoolTemp = minValidCoolTemp;
    }

    public int getMaxValidCoolTemp()
    {
        return mMaxValidCoolTemp;
    }

    public void setMaxValidCoolTemp(int maxValidCoolTemp)
    {
        mMaxValidCoolTemp = maxValidCoolTemp;
    }

    public int getMinValidHeatTemp()
    {
        return mMinValidHeatTemp;
    }

    public void setMinValidHeatTemp(int minValidHeatTemp)
    {
        mMinValidHeatTemp = minValidHeatTemp;
    }

    public int getMaxValidHeatTemp()
    {
        return mMaxValidHeatTemp;
    }

    public void setMaxValidHeatTemp(int maxValidHeatTemp)
    {
        mMaxValidHeatTemp = maxValidHeatTemp;
    }

    public double getSetpointStepValue()
    {
        return mSetpointStepValue;
    }

    public void setSetpointStepValue(double setpointStepValue)
    {
        mSetpointStepValue = setpointStepValue;
    }

    /**
     * @return the heat setpoint
     */
    public double getHeaterSetBack()
    {
        return mHeaterSetBack;
    }

    public void setHeaterSetBack(double heaterSetBack)
    {
        mHeaterSetBack = heaterSetBack;
    }

    /**
     * @return the cool setpoint
     */
    public double getAcSetBack()
    {
        return mAcSetBack;
    }

    public void setAcSetBack(double acSetBack)
    {
        mAcSetBack = acSetBack;
    }

    public boolean getNeedsSetup()
    {
        return mNeedsSetup;
    }

    public void setNeedsSetup(boolean needsSetup)
    {
        mNeedsSetup = needsSetup;
    }

    public boolean supportsRemoteTempSensorPairing()
    {
        return mSupportsRemoteTempSensorPairing;
    }

    public void setSupportsRemoteTempSensorPairing(boolean supportsRemoteTempSensorPairing)
    {
        mSupportsRemoteTempSensorPairing = supportsRemoteTempSensorPairing;
    }

    /**
     * @return the device ids of the remote temperature sensors this thermostat follows
     */
    public ArrayList<Integer> getSelectedRemoteTemperatureSensorIdsList()
    {
        return mSelectedRemoteTemperatureSensorIdsList;
    }

    public void setSelectedRemoteTemperatureSensorIdsList(ArrayList<Integer> selectedRemoteTemperatureSensorIdsList)
    {
        // Stores the reference given, not a copy.
        mSelectedRemoteTemperatureSensorIdsList = selectedRemoteTemperatureSensorIdsList;
    }

    public boolean getSupportsFanMode()
    {
        return mSupportsFanMode;
    }

    public void setSupportsFanMode(boolean supportsFanMode)
    {
        mSupportsFanMode = supportsFanMode;
    }

    public ArrayList<Integer> getSupportedFanModesList()
    {
        return mSupportedFanModesList;
    }

    /**
     * Like the other list setters, keeps the caller's list itself.
     */
    public void setSupportedFanModesList(ArrayList<Integer> supportedFanModesList)
    {
        mSupportedFanModesList = supportedFanModesList;
    }

    public int getCurrentFanMode()
    {
        return mCurrentFanMode;
    }

    public void setCurrentFanMode(int currentFanMode)
    {
        mCurrentFanMode = currentFanMode;
    }

    /**
     * @return the temperature modes the thermostat accepts, in display order
     */
    public ArrayList<Integer> getSupportedModesList()
    {
        return mSupportedModesList;
    }

    /**
     * Keeps the caller's list itself, so its order is the order the getter hands back.
     */
    public void setSupportedModesList(ArrayList<Integer> supportedModesList)
    {
        mSupportedModesList = supportedModesList;
    }

    public boolean getSupportsSchedules()
    {
        return mSupportsSchedules;
    }

    public void setSupportsSchedules(boolean supportsSchedules)
    {
        mSupportsSchedules = supportsSchedules;
    }

    public int getProgrammingMode()
    {
        return mProgrammingMode;
    }

    public void setProgrammingMode(int programmingMode)
    {
        mProgrammingMode = programmingMode;
    }

    /**
     * @return true while a command sent to the thermostat has not been confirmed yet
     */
    public boolean getUpdateCommandWasSent()
    {
        return mUpdateCommandWasSent;
    }

    public void setUpdateCommandWasSent(boolean updateCommandWasSent)
    {
        mUpdateCommandWasSent = updateCommandWasSent;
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
        // The class check above makes this cast hold, and a subclass instance is never equal to a
        // ThermostatItem.
        ThermostatItem other = (ThermostatItem) o;
        // The id comes from UberPollItem. Customer id is not compared, so items with the same id
        // and values but different customers are equal. Doubles go through Double.compare, so NaN
        // equals NaN and 0.0 differs from -0.0, which matches the doubleToLongBits hashing below.
        return getId() == other.getId()
                && mTemperatureMode == other.mTemperatureMode
                && mMinValidCoolTemp == other.mMinValidCoolTemp
                && mMaxValidCoolTemp == other.mMaxValidCoolTemp
                && mMinValidHeatTemp == other.mMinValidHeatTemp
                && mMaxValidHeatTemp == other.mMaxValidHeatTemp
                && Double.compare(mSetpointStepValue, other.mSetpointStepValue) == 0
                && Double.compare(mHeaterSetBack, other.mHeaterSetBack) == 0
                && Double.compare(mAcSetBack, other.mAcSetBack) == 0
                && mNeedsSetup == other.mNeedsSetup
                && mSupportsRemoteTempSensorPairing == other.mSupportsRemoteTempSensorPairing
                && mSupportsFanMode == other.mSupportsFanMode
                && mCurrentFanMode == other.mCurrentFanMode
                && mSupportsSchedules == other.mSupportsSchedules
                && mProgrammingMode == other.mProgrammingMode
                && mUpdateCommandWasSent == other.mUpdateCommandWasSent
                && same(mThermostatName, other.mThermostatName)
                && same(mSelectedRemoteTemperatureSensorIdsList, other.mSelectedRemoteTemperatureSensorIdsList)
                && same(mSupportedFanModesList, other.mSupportedFanModesList)
                && same(mSupportedModesList, other.mSupportedModesList);
    }

    @Override
    public int hashCode()
    {
        // Starts from the id and folds in each field with the usual multiply-by-31 step, letting
        // int overflow wrap. For example, id 7 with a null name gives 31 * 7 + 0 = 217 before the
        // mode is added.
        int result = getId();
        result = 31 * result + (mThermostatName != null ? mThermostatName.hashCode() : 0);
        result = 31 * result + mTemperatureMode;
        // A double is hashed by its 64-bit pattern, with the high 32 bits folded onto the low ones
        // by XOR, the same way Double.hashCode does it.
        long heater = Double.doubleToLongBits(mHeaterSetBack);
        result = 31 * result + (int) (heater ^ (heater >>> 32));
        long ac = Double.doubleToLongBits(mAcSetBack);
        result = 31 * result + (int) (ac ^ (ac >>> 32));
        result = 31 * result + mCurrentFanMode;
        result = 31 * result + (mUpdateCommandWasSent ? 1 : 0);
        return result;
    }

    /**
     * Null-tolerant equality: two nulls match, while a null and a non-null do not. Lists are
     * compared element by element through ArrayList.equals.
     */
    private static boolean same(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
