package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * The filter options the saved clips list offers, in groups.
 */
public class GetSavedClipsHistoryFiltersResponse extends BaseResponse
{
    private ArrayList<SavedClipFilterOptionGroup> mSavedClipFilterOptionGroups = new ArrayList<>();

    public ArrayList<SavedClipFilterOptionGroup> getSavedClipFilterOptionGroups()
    {
        return mSavedClipFilterOptionGroups;
    }

    public void setSavedClipFilterOptionGroups(ArrayList<SavedClipFilterOptionGroup> savedClipFilterOptionGroups)
    {
        mSavedClipFilterOptionGroups = savedClipFilterOptionGroups == null ? new ArrayList<SavedClipFilterOptionGroup>() : savedClipFilterOptionGroups;
    }

    /**
     * The ids of the default options of every group, in group order: the filter used until the
     * user picks one.
     */
    public ArrayList<Integer> getDefaultFilterOptions()
    {
        ArrayList<Integer> defaultOptions = new ArrayList<>();
        for (SavedClipFilterOptionGroup group : mSavedClipFilterOptionGroups)
        {
            for (SavedClipFilterOption option : group.getSavedClipFilterOptions())
            {
                if (option.isDefaultFilter())
                {
                    defaultOptions.add(option.getId());
                }
            }
        }
        return defaultOptions;
    }
}
