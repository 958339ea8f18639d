package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A scene: a named set of device commands the service runs together.
 */
public class ActionSet
{
    private int mActionSetId;

    private String mActionSetName = "";

    public int getActionSetId()
    {
        return mActionSetId;
    }

    public void setActionSetId(int actionSetId)
    {
        mActionSetId = actionSetId;
    }

    public String getActionSetName()
    {
        return mActionSetName;
    }

    public void setActionSetName(String actionSetName)
    {
        mActionSetName = actionSetName;
    }
}
