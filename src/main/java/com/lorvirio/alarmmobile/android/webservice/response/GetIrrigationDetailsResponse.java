package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * The customer's irrigation controllers, and whether the service holds an access token for the
 * irrigation provider. The list is never null.
 */
public class GetIrrigationDetailsResponse extends BaseResponse
{
    private boolean mHasIrrigationAccessToken;

    private ArrayList<IrrigationControllerItem> mIrrigationControllerItems = new ArrayList<>();

    public GetIrrigationDetailsResponse()
    {
    }

    /**
     * Copies the token status, the access-token flag and the controllers of the dashboard reply.
     */
    public GetIrrigationDetailsResponse(GetDashboardResponse response)
    {
        setTokenStatus(response.getTokenStatus());
        setHasIrrigationAccessToken(response.isHasIrrigationAccessToken());
        setIrrigationControllerItems(response.getIrrigationControllerItems());
    }

    public boolean hasIrrigationAccessToken()
    {
        return mHasIrrigationAccessToken;
    }

    public void setHasIrrigationAccessToken(boolean hasIrrigationAccessToken)
    {
        mHasIrrigationAccessToken = hasIrrigationAccessToken;
    }

    public ArrayList<IrrigationControllerItem> getIrrigationControllerItems()
    {
        return mIrrigationControllerItems;
    }

    public void setIrrigationControllerItems(ArrayList<IrrigationControllerItem> irrigationControllerItems)
    {
        mIrrigationControllerItems = irrigationControllerItems != null
                ? irrigationControllerItems : new ArrayList<IrrigationControllerItem>();
    }
}
