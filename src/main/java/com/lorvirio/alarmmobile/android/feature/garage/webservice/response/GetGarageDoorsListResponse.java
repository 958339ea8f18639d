package com.lorvirio.alarmmobile.android.feature.garage.webservice.response;

import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.util.ArrayList;

/**
 * The customer's garage doors. The list is never null: a reply or dashboard without doors gives an
 * empty list.
 */
public class GetGarageDoorsListResponse extends BaseResponse {

    private ArrayList<GarageDoorItem> mGarageDoorsList = new ArrayList<>();

    public GetGarageDoorsListResponse() {
    }

    /**
     * Copies the token status and the garage doors of the dashboard reply.
     */
    public GetGarageDoorsListResponse(GetDashboardResponse response) {
        setTokenStatus(response.getTokenStatus());
        setGarageDoorsList(response.getGarageDoorItems());
    }

    public ArrayList<GarageDoorItem> getGarageDoorsList() {
        return mGarageDoorsList;
    }

    public void setGarageDoorsList(ArrayList<GarageDoorItem> garageDoorsList) {
        mGarageDoorsList = garageDoorsList != null ? garageDoorsList : new ArrayList<GarageDoorItem>();
    }

    /**
     * Equal when both hold the same doors in the same order (GarageDoorItem.equals compares id,
     * name, status and remote-control flag).
     */
    public boolean equals(GetGarageDoorsListResponse other) {
        if (other == null) {
            return false;
        }
        if (this == other) {
            return true;
        }
        if (mGarageDoorsList.size() != other.mGarageDoorsList.size()) {
            return false;
        }
        for (int i = 0; i < mGarageDoorsList.size(); i++) {
            if (!mGarageDoorsList.get(i).equals(other.mGarageDoorsList.get(i))) {
                return false;
            }
        }
        return true;
    }
}
