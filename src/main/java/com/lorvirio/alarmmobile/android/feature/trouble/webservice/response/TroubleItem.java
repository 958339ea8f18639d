/*
 * Holds one trouble condition in three mutable fields filled through setters. equals and hashCode
 * use the same three fields, so equal items hash alike and can be found in sets and maps or
 * compared as lists.
 */
package com.lorvirio.alarmmobile.android.feature.trouble.webservice.response;

import com.lorvirio.alarmmobile.android.feature.trouble.businessobject.TroubleConditionTypeEnum;

/**
 * A trouble condition the system reports on one device (for example a camera that stopped
 * communicating). Compared by value, so status replies can be told apart.
 */
public class TroubleItem {

    private int mDeviceId;

    /**
     * The fields start as "" and UNKNOWN, but the setters accept null, which equals and hashCode
     * both handle.
     */
    private String mDescription = "";

    private TroubleConditionTypeEnum mTroubleConditionType = TroubleConditionTypeEnum.UNKNOWN;

    public int getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public TroubleConditionTypeEnum getTroubleConditionType() {
        return mTroubleConditionType;
    }

    public void setTroubleConditionType(TroubleConditionTypeEnum troubleConditionType) {
        mTroubleConditionType = troubleConditionType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means an instance of a subclass is never equal to a plain
        // TroubleItem.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TroubleItem other = (TroubleItem) o;
        return mDeviceId == other.mDeviceId
                && mTroubleConditionType == other.mTroubleConditionType
                && (mDescription != null ? mDescription.equals(other.mDescription) : other.mDescription == null);
    }

    @Override
    public int hashCode() {
        // The fields are combined with the multiplier 31. For example, device 5 with a null
        // description and a null type gives (5*31+0)*31+0 = 4805. Enum hash codes are
        // identity-based, so the result can differ between runs.
        int result = mDeviceId;
        result = 31 * result + (mDescription != null ? mDescription.hashCode() : 0);
        result = 31 * result + (mTroubleConditionType != null ? mTroubleConditionType.hashCode() : 0);
        return result;
    }
}
