package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * The panic buttons the customer's panel offers, taken from the dashboard reply. The list is never
 * null.
 */
public class PanicItemListResponse extends BaseResponse
{
    private ArrayList<PanicItem> mPanicItemList = new ArrayList<>();

    public PanicItemListResponse()
    {
    }

    /**
     * Copies the token status and the panic buttons of the dashboard reply.
     */
    public PanicItemListResponse(GetDashboardResponse response)
    {
        setTokenStatus(response.getTokenStatus());
        setPanicItemList(response.getPanicItems());
    }

    public ArrayList<PanicItem> getPanicItemList()
    {
        return mPanicItemList;
    }

    public void setPanicItemList(ArrayList<PanicItem> panicItemList)
    {
        mPanicItemList = panicItemList != null ? panicItemList : new ArrayList<PanicItem>();
    }
}
