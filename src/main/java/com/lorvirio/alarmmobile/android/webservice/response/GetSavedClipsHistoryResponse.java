/*
 * Carries a reply's saved clip history items in one list field with a getter and setter.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * The saved clips matching a filter, newest first, grouped by day.
 */
public class GetSavedClipsHistoryResponse extends BaseResponse
{
    private ArrayList<SavedClipsHistoryItem> mSavedClipsHistoryItems = new ArrayList<>();

    public ArrayList<SavedClipsHistoryItem> getSavedClipsHistoryItems()
    {
        return mSavedClipsHistoryItems;
    }

    public void setSavedClipsHistoryItems(ArrayList<SavedClipsHistoryItem> savedClipsHistoryItems)
    {
        // Kept as passed in; a null argument replaces the initial empty list with null.
        mSavedClipsHistoryItems = savedClipsHistoryItems;
    }
}
