package com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.ReaderItem;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.util.ArrayList;

/**
 * The customer's access-control readers. The list is never null: a reply or dashboard without
 * readers gives an empty list.
 */
public class GetReadersListResponse extends BaseResponse {

    private ArrayList<ReaderItem> mReaderItems = new ArrayList<>();

    public GetReadersListResponse() {
    }

    /**
     * Copies the token status and the readers of the dashboard reply.
     */
    public GetReadersListResponse(GetDashboardResponse response) {
        setTokenStatus(response.getTokenStatus());
        setReaderItems(response.getReaderItems());
    }

    public ArrayList<ReaderItem> getReaderItems() {
        return mReaderItems;
    }

    public void setReaderItems(ArrayList<ReaderItem> readerItems) {
        mReaderItems = readerItems != null ? readerItems : new ArrayList<ReaderItem>();
    }

    /**
     * Equal when both hold equal readers (name and status) in the same order.
     */
    public boolean equals(GetReadersListResponse other) {
        if (other == null) {
            return false;
        }
        if (this == other) {
            return true;
        }
        return mReaderItems.equals(other.mReaderItems);
    }
}
