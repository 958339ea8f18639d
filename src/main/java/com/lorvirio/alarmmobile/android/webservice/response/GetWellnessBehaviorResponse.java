package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * The wellness behaviors of the home and the date of the most recent one, as the server wrote it.
 * The list is never null.
 */
public class GetWellnessBehaviorResponse extends BaseResponse
{
    private ArrayList<WellnessBehaviorItem> mBehaviorList = new ArrayList<>();

    private String mMostRecentBehaviorDate;

    public GetWellnessBehaviorResponse()
    {
    }

    /**
     * Copies the token status, the behaviors and the most recent behavior date of the dashboard
     * reply.
     */
    public GetWellnessBehaviorResponse(GetDashboardResponse response)
    {
        setTokenStatus(response.getTokenStatus());
        setBehaviorList(response.getBehaviorList());
        setMostRecentBehaviorDate(response.getMostRecentBehaviorDate());
    }

    public ArrayList<WellnessBehaviorItem> getBehaviorList()
    {
        return mBehaviorList;
    }

    public void setBehaviorList(ArrayList<WellnessBehaviorItem> behaviorList)
    {
        mBehaviorList = behaviorList != null ? behaviorList : new ArrayList<WellnessBehaviorItem>();
    }

    /**
     * @return the GMT date as the server wrote it, or null when there is none
     */
    public String getMostRecentBehaviorDate()
    {
        return mMostRecentBehaviorDate;
    }

    public void setMostRecentBehaviorDate(String mostRecentBehaviorDate)
    {
        mMostRecentBehaviorDate = mostRecentBehaviorDate;
    }
}
