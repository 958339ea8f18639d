package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * One choice of the saved clips filter, such as a kind of event that triggered the clip. Default
 * options are chosen until the user picks others.
 */
public class SavedClipFilterOption
{
    private int mId;

    private String mDescription;

    private boolean mIsDefaultFilter;

    public int getId()
    {
        return mId;
    }

    public void setId(int id)
    {
        mId = id;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public void setDescription(String description)
    {
        mDescription = description;
    }

    public boolean isDefaultFilter()
    {
        return mIsDefaultFilter;
    }

    public void setIsDefaultFilter(boolean isDefaultFilter)
    {
        mIsDefaultFilter = isDefaultFilter;
    }
}
