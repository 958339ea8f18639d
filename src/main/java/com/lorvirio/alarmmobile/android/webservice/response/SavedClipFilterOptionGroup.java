/*
 * Groups filter options under a title. The option list setter swaps null for a fresh empty list,
 * so callers can iterate without a null check.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * A titled group of saved clips filter options.
 */
public class SavedClipFilterOptionGroup
{
    private String mDescription;

    private ArrayList<SavedClipFilterOption> mSavedClipFilterOptions = new ArrayList<>();

    public String getDescription()
    {
        return mDescription;
    }

    public void setDescription(String description)
    {
        mDescription = description;
    }

    /**
     * Never null.
     */
    public ArrayList<SavedClipFilterOption> getSavedClipFilterOptions()
    {
        return mSavedClipFilterOptions;
    }

    public void setSavedClipFilterOptions(ArrayList<SavedClipFilterOption> savedClipFilterOptions)
    {
        // Stores the caller's list itself, not a copy, so later changes to that list show up here.
        mSavedClipFilterOptions = savedClipFilterOptions == null ? new ArrayList<SavedClipFilterOption>() : savedClipFilterOptions;
    }
}
