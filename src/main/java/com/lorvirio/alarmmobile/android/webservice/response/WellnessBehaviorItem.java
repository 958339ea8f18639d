package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * One behavior the wellness service follows in the home (such as a daily activity), with the
 * text it reports for it.
 */
public class WellnessBehaviorItem
{
    private int mBehaviorId;

    private String mDescription = "";

    public int getBehaviorId()
    {
        return mBehaviorId;
    }

    public void setBehaviorId(int behaviorId)
    {
        mBehaviorId = behaviorId;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public void setDescription(String description)
    {
        mDescription = description;
    }
}
