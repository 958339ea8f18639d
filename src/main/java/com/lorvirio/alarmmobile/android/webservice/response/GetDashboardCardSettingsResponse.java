package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * The user's dashboard layout: the cards in their order, each shown or hidden. The list is never
 * null.
 */
public class GetDashboardCardSettingsResponse extends BaseResponse
{
    private ArrayList<DashboardCardListItem> mDashboardCardSettings = new ArrayList<>();

    public GetDashboardCardSettingsResponse()
    {
    }

    /**
     * Copies the token status and the card layout of the dashboard reply.
     */
    public GetDashboardCardSettingsResponse(GetDashboardResponse response)
    {
        setTokenStatus(response.getTokenStatus());
        setDashboardCardSettings(response.getDashboardCardSettings());
    }

    public ArrayList<DashboardCardListItem> getDashboardCardSettings()
    {
        return mDashboardCardSettings;
    }

    public void setDashboardCardSettings(ArrayList<DashboardCardListItem> dashboardCardSettings)
    {
        mDashboardCardSettings = dashboardCardSettings != null
                ? dashboardCardSettings : new ArrayList<DashboardCardListItem>();
    }
}
