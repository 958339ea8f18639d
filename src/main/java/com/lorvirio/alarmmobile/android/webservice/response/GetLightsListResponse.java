package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightGroupItem;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;

import java.util.ArrayList;

/**
 * The customer's lights and light groups. Besides the groups the user made, the group list holds
 * NUMBER_OF_SPECIAL_GROUPS groups the service keeps: all lights (ALL_LIGHTS_GROUP_ID) and the
 * lights chosen for the dashboard card (DASHBOARD_GROUP_ID). Neither list is ever null.
 */
public class GetLightsListResponse extends BaseResponse
{
    public static final int NUMBER_OF_SPECIAL_GROUPS = 2;

    public static final int ALL_LIGHTS_GROUP_ID = -1;

    public static final int DASHBOARD_GROUP_ID = -2;

    private ArrayList<LightItem> mLightsList = new ArrayList<>();

    private ArrayList<LightGroupItem> mLightGroupsList = new ArrayList<>();

    public GetLightsListResponse()
    {
    }

    /**
     * Copies the token status, the lights and the light groups of the dashboard reply.
     */
    public GetLightsListResponse(GetDashboardResponse response)
    {
        setTokenStatus(response.getTokenStatus());
        setLightsList(response.getLightItems());
        setLightGroupsList(response.getLightGroupItems());
    }

    public ArrayList<LightItem> getLightsList()
    {
        return mLightsList;
    }

    public void setLightsList(ArrayList<LightItem> lightsList)
    {
        mLightsList = lightsList != null ? lightsList : new ArrayList<LightItem>();
    }

    public ArrayList<LightGroupItem> getLightGroupsList()
    {
        return mLightGroupsList;
    }

    public void setLightGroupsList(ArrayList<LightGroupItem> lightGroupsList)
    {
        mLightGroupsList = lightGroupsList != null ? lightGroupsList : new ArrayList<LightGroupItem>();
    }

    /**
     * @return the group of the lights shown on the dashboard card, or null when the reply has none
     */
    public LightGroupItem getDashboardLightGroupItem()
    {
        for (LightGroupItem group : mLightGroupsList)
        {
            if (group.getGroupId() == DASHBOARD_GROUP_ID)
            {
                return group;
            }
        }
        return null;
    }

    /**
     * Equal when both hold equal lights and equal groups, in the same order.
     */
    public boolean equals(GetLightsListResponse other)
    {
        if (other == null)
        {
            return false;
        }
        if (this == other)
        {
            return true;
        }
        return mLightsList.equals(other.mLightsList) && mLightGroupsList.equals(other.mLightGroupsList);
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof GetLightsListResponse && equals((GetLightsListResponse) other);
    }

    @Override
    public int hashCode()
    {
        return 31 * mLightsList.hashCode() + mLightGroupsList.hashCode();
    }
}
