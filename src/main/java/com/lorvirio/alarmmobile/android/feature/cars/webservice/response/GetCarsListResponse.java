package com.lorvirio.alarmmobile.android.feature.cars.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.util.ArrayList;

/**
 * The customer's connected cars and the distance unit their figures use. The list is never null.
 */
public class GetCarsListResponse extends BaseResponse {

    private ArrayList<CarItem> mCarItems = new ArrayList<>();

    private int mDistanceUnits;

    public GetCarsListResponse() {
    }

    /**
     * Copies the token status, the cars and the distance unit of the dashboard reply.
     */
    public GetCarsListResponse(GetDashboardResponse response) {
        setTokenStatus(response.getTokenStatus());
        setCarItems(response.getCarItems());
        setDistanceUnits(response.getDistanceUnits());
    }

    public ArrayList<CarItem> getCarItems() {
        return mCarItems;
    }

    public void setCarItems(ArrayList<CarItem> carItems) {
        mCarItems = carItems != null ? carItems : new ArrayList<CarItem>();
    }

    public int getDistanceUnits() {
        return mDistanceUnits;
    }

    public void setDistanceUnits(int distanceUnits) {
        mDistanceUnits = distanceUnits;
    }
}
