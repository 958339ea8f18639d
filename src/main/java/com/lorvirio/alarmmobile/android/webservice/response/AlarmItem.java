package com.lorvirio.alarmmobile.android.webservice.response;

import java.io.Serializable;

/**
 * An alarm raised on a partition and not yet cleared: the sensor that set it off and the kind of
 * alarm. A partition with alarm items offers the clear alarms command.
 */
public class AlarmItem implements Serializable
{
    private int mDeviceId;

    private String mDeviceName;

    private int mAlarmType;

    public void setDeviceId(int deviceId)
    {
        mDeviceId = deviceId;
    }

    public void setDeviceName(String deviceName)
    {
        mDeviceName = deviceName;
    }

    public void setAlarmType(int alarmType)
    {
        mAlarmType = alarmType;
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

        AlarmItem that = (AlarmItem) o;

        return mDeviceId == that.mDeviceId
                && mAlarmType == that.mAlarmType
                && (mDeviceName != null ? mDeviceName.equals(that.mDeviceName) : that.mDeviceName == null);
    }

    @Override
    public int hashCode()
    {
        int result = mDeviceId;
        result = 31 * result + (mDeviceName != null ? mDeviceName.hashCode() : 0);
        result = 31 * result + mAlarmType;
        return result;
    }
}
