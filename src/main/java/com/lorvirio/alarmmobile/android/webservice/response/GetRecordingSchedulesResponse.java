/*
 * Carries a reply's recording schedules in one list field.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * The customer's video recording schedules.
 */
public class GetRecordingSchedulesResponse extends BaseResponse
{
    private ArrayList<RecordingsListItem> mRecordingsList = new ArrayList<>();

    public ArrayList<RecordingsListItem> getRecordingsList()
    {
        return mRecordingsList;
    }

    public void setRecordingsList(ArrayList<RecordingsListItem> recordingsList)
    {
        // Stored as given, so a null argument makes getRecordingsList return null, not the initial
        // empty list.
        mRecordingsList = recordingsList;
    }
}
