package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * The customer's scenes (action sets). The list is never null.
 */
public class GetActionSetsResponse extends BaseResponse
{
    private ArrayList<ActionSet> mActionSets = new ArrayList<>();

    public GetActionSetsResponse()
    {
    }

    /**
     * Copies the token status and the scenes of the dashboard reply.
     */
    public GetActionSetsResponse(GetDashboardResponse response)
    {
        setTokenStatus(response.getTokenStatus());
        setActionSets(response.getActionSets());
    }

    public ArrayList<ActionSet> getActionSets()
    {
        return mActionSets;
    }

    public void setActionSets(ArrayList<ActionSet> actionSets)
    {
        mActionSets = actionSets != null ? actionSets : new ArrayList<ActionSet>();
    }
}
