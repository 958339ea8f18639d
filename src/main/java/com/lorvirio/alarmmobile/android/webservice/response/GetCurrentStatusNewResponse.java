/*
 * Holds a status reply's alarm, trouble, arming-state and sensor-status lists plus two flags, and
 * can be built by copying those values from a dashboard reply. Setters store the given list
 * references without copying, and getters return those same references. Equality and hashing are
 * value-based over all four lists and both flags.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.feature.trouble.webservice.response.TroubleItem;

import java.util.ArrayList;

public class GetCurrentStatusNewResponse extends BaseResponse
{
    private ArrayList<AlarmItem> mAlarmItems;
    private ArrayList<TroubleItem> mTroubleItems;
    private ArrayList<ArmingStateItem> mArmingStateItems;
    private ArrayList<SensorStatusItem> mSensorStatusItems;
    private boolean mHasSearchRadius;
    private boolean mShouldShowTroubleBeepsRow;

    public GetCurrentStatusNewResponse() {
        super();
    }

    /**
     * Copies the token status, the four lists and the trouble-beeps flag, but not the
     * search-radius flag, which keeps its default of false.
     */
    public GetCurrentStatusNewResponse(GetDashboardResponse responseCopy) {
        super();

        this.setTokenStatus(responseCopy.getTokenStatus());
        this.setAlarmItems(responseCopy.getAlarmItems());
        this.setTroubleItems(responseCopy.getTroubleItems());
        this.setArmingStateItems(responseCopy.getArmingStateItems());
        this.setSensorStatusItems(responseCopy.getSensorStatusItems());
        this.setShouldShowTroubleBeepsRow(responseCopy.getShouldShowTroubleBeepsRow());
    }

    public boolean getShouldShowTroubleBeepsRow() {
        return mShouldShowTroubleBeepsRow;
    }

    public void setShouldShowTroubleBeepsRow(boolean mShouldShowTroubleBeepsRow) {
        this.mShouldShowTroubleBeepsRow = mShouldShowTroubleBeepsRow;
    }

    public ArrayList<AlarmItem> getAlarmItems() {
        return mAlarmItems;
    }

    public ArrayList<TroubleItem> getTroubleItems() {
        return mTroubleItems;
    }

    public ArrayList<SensorStatusItem> getSensorStatusItems() {
        return mSensorStatusItems;
    }

    /**
     * A null argument is kept as null, and equals and hashCode then treat the list as absent.
     */
    public void setAlarmItems(ArrayList<AlarmItem> mAlarmItems) {
        this.mAlarmItems = mAlarmItems;
    }

    public void setTroubleItems(ArrayList<TroubleItem> mTroubleItems) {
        this.mTroubleItems = mTroubleItems;
    }

    public void setArmingStateItems(ArrayList<ArmingStateItem> mArmingStateItems) {
        this.mArmingStateItems = mArmingStateItems;
    }

    public void setSensorStatusItems(ArrayList<SensorStatusItem> mSensorStatusItems) {
        this.mSensorStatusItems = mSensorStatusItems;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Because the check uses exact classes rather than instanceof, a subclass instance is
        // never equal to an instance of this class, even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;

        GetCurrentStatusNewResponse that = (GetCurrentStatusNewResponse) o;

        if (mHasSearchRadius != that.mHasSearchRadius) return false;
        if (mShouldShowTroubleBeepsRow != that.mShouldShowTroubleBeepsRow) return false;
        // Two null lists count as equal, and a null list never equals a non-null one; non-null
        // lists are compared element by element, in order.
        if (mAlarmItems != null ? !mAlarmItems.equals(that.mAlarmItems) : that.mAlarmItems != null)
            return false;
        if (mTroubleItems != null ? !mTroubleItems.equals(that.mTroubleItems) : that.mTroubleItems != null)
            return false;
        if (mArmingStateItems != null ? !mArmingStateItems.equals(that.mArmingStateItems) : that.mArmingStateItems != null)
            return false;
        return !(mSensorStatusItems != null ? !mSensorStatusItems.equals(that.mSensorStatusItems) : that.mSensorStatusItems != null);

    }

    @Override
    public int hashCode()
    {
        // Fields are combined in the same order as equals, using 31. With all lists null and only
        // the trouble-beeps flag true, the result is 0 until the last step gives 31*0+1 = 1; with
        // only the search-radius flag true, it is 31*1+0 = 31.
        int result = mAlarmItems != null ? mAlarmItems.hashCode() : 0;
        result = 31 * result + (mTroubleItems != null ? mTroubleItems.hashCode() : 0);
        result = 31 * result + (mArmingStateItems != null ? mArmingStateItems.hashCode() : 0);
        result = 31 * result + (mSensorStatusItems != null ? mSensorStatusItems.hashCode() : 0);
        result = 31 * result + (mHasSearchRadius ? 1 : 0);
        result = 31 * result + (mShouldShowTroubleBeepsRow ? 1 : 0);
        return result;
    }
}
