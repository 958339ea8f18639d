package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * A recording schedule: what it records (type 0 motion-triggered, 1 event-triggered), when, on
 * which cameras, and whether it is on.
 */
public class RecordingsListItem
{
    private int mScheduleId;

    private String mRecordingDescription;

    private String mTimeframe;

    private int mType;

    /**
     * True for a schedule that records only while the system is in an exception state, such as
     * armed stay ("at home").
     */
    private boolean mIsException;

    private boolean mIsEnabled;

    private ArrayList<RecordingsListCameraItem> mCameraList = new ArrayList<>();

    public int getScheduleId()
    {
        return mScheduleId;
    }

    public void setScheduleId(int scheduleId)
    {
        mScheduleId = scheduleId;
    }

    public String getRecordingDescription()
    {
        return mRecordingDescription;
    }

    public void setRecordingDescription(String recordingDescription)
    {
        mRecordingDescription = recordingDescription;
    }

    public String getTimeframe()
    {
        return mTimeframe;
    }

    public void setTimeframe(String timeframe)
    {
        mTimeframe = timeframe;
    }

    public int getType()
    {
        return mType;
    }

    public void setType(int type)
    {
        mType = type;
    }

    public boolean isException()
    {
        return mIsException;
    }

    public void setIsException(boolean isException)
    {
        mIsException = isException;
    }

    public boolean isEnabled()
    {
        return mIsEnabled;
    }

    public void setEnabled(boolean isEnabled)
    {
        mIsEnabled = isEnabled;
    }

    /**
     * Never null.
     */
    public ArrayList<RecordingsListCameraItem> getCameraList()
    {
        return mCameraList;
    }

    public void setCameraList(ArrayList<RecordingsListCameraItem> cameraList)
    {
        mCameraList = cameraList == null ? new ArrayList<RecordingsListCameraItem>() : cameraList;
    }
}
