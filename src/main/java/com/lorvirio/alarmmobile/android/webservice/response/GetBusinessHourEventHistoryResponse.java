/*
 * Builds an event-history response from a dashboard response, taking its business-hour items, its
 * business-hour filter type and its token status, and adds the filter type to the inherited
 * equality and hash.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

public class GetBusinessHourEventHistoryResponse extends GetEventHistoryResponse {
    private int mBusinessHourEventFilterType;

    /**
     * Leaves the filter type at 0, and the inherited state as the superclass constructor sets it.
     */
    public GetBusinessHourEventHistoryResponse() {

    }

    /**
     * fullResponse must not be null, because its getter is called before anything else is set.
     */
    public GetBusinessHourEventHistoryResponse(GetDashboardResponse fullResponse) {
        super();
        mBusinessHourEventFilterType = fullResponse.getBusinessHourEventFilterType();
        setHistoryItems(fullResponse.getBusinessHourEventHistoryItems());
        setTokenStatus(fullResponse.getTokenStatus());
    }

    /**
     * Equal only with the same exact class, inherited state that super.equals accepts, and the
     * same filter type.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        GetBusinessHourEventHistoryResponse that = (GetBusinessHourEventHistoryResponse) o;

        return mBusinessHourEventFilterType == that.mBusinessHourEventFilterType;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + mBusinessHourEventFilterType;
        return result;
    }

    public int getBusinessHourEventFilterType() {
        return mBusinessHourEventFilterType;
    }

}
