/*
 * Holds three water device lists that are filled either through the setters one by one or all at
 * once from a dashboard reply by the copying constructor. Each list is stored by reference, so the
 * object handed in is the one the getters return.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * The customer's water devices: valves, leak sensors and sump pumps. No list is ever null.
 */
public class GetWaterListResponse extends BaseResponse
{
    private ArrayList<WaterValveItem> mWaterValvesList = new ArrayList<>();

    private ArrayList<WaterSensorItem> mWaterSensorsList = new ArrayList<>();

    private ArrayList<SumpPumpItem> mSumpPumpsList = new ArrayList<>();

    /**
     * Leaves all three lists empty until the setters run.
     */
    public GetWaterListResponse()
    {
    }

    /**
     * Copies the token status and the water devices of the dashboard reply.
     */
    public GetWaterListResponse(GetDashboardResponse response)
    {
        // Goes through the setters so that null lists in the dashboard reply become empty lists
        // here.
        setTokenStatus(response.getTokenStatus());
        setWaterValvesList(response.getWaterValveItems());
        setWaterSensorsList(response.getWaterSensorItems());
        setSumpPumpsList(response.getSumpPumpItems());
    }

    public ArrayList<WaterValveItem> getWaterValvesList()
    {
        return mWaterValvesList;
    }

    public void setWaterValvesList(ArrayList<WaterValveItem> waterValvesList)
    {
        // A null argument becomes a new empty list; any other list is kept as the same object, so
        // later changes to it show here.
        mWaterValvesList = waterValvesList != null ? waterValvesList : new ArrayList<WaterValveItem>();
    }

    public ArrayList<WaterSensorItem> getWaterSensorsList()
    {
        return mWaterSensorsList;
    }

    public void setWaterSensorsList(ArrayList<WaterSensorItem> waterSensorsList)
    {
        mWaterSensorsList = waterSensorsList != null ? waterSensorsList : new ArrayList<WaterSensorItem>();
    }

    public ArrayList<SumpPumpItem> getSumpPumpsList()
    {
        return mSumpPumpsList;
    }

    public void setSumpPumpsList(ArrayList<SumpPumpItem> sumpPumpsList)
    {
        mSumpPumpsList = sumpPumpsList != null ? sumpPumpsList : new ArrayList<SumpPumpItem>();
    }
}
