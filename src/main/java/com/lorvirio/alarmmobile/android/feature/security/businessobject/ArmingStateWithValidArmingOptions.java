/*
 * Holds one arming state together with a list of arming options and their states, and serves a set
 * of just the option values derived from that list. The set is a lazy cache: setting a new list
 * clears it, and the next getArmingOptions call rebuilds it from the list. The object travels
 * between Android components as a Parcel, writing the state code and then the list, and the parcel
 * constructor reads them back in that order. Equality and hashing use only the state and the list,
 * never the cache.
 */
package com.lorvirio.alarmmobile.android.feature.security.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ArmingStateWithValidArmingOptions implements Parcelable, Serializable {

    // ----------------------------------------------------------------------------------------
    // Members
    // ----------------------------------------------------------------------------------------

    private ArmingStateEnum mArmingState;
    /**
     * Cache of the option values in mArmingOptionsWithState; it is null after
     * setArmingOptionsWithState until getArmingOptions runs.
     */
    private Set<ArmingOptionEnum> mArmingOptions;
    private ArrayList<ArmingOptionWithState> mArmingOptionsWithState;

    // ----------------------------------------------------------------------------------------
    // Constructor
    // ----------------------------------------------------------------------------------------

    public ArmingStateWithValidArmingOptions() {
        mArmingOptions = new HashSet<>();
        mArmingOptionsWithState = new ArrayList<>();
    }

    // ----------------------------------------------------------------------------------------
    // Public Methods
    // ----------------------------------------------------------------------------------------

    public ArmingStateEnum getArmingState() {
        return mArmingState;
    }

    public Set<ArmingOptionEnum> getArmingOptions() {
        // Rebuilds whenever isNullOrEmpty reports the cache as null or empty, so a list with no
        // options leads to a fresh empty set on every call; duplicate option values in the list
        // collapse to one entry.
        if (CollectionUtils.isNullOrEmpty(mArmingOptions)) {
            mArmingOptions = new HashSet<>();
            if (mArmingOptionsWithState != null) {
                for (ArmingOptionWithState armingOptionWithState : mArmingOptionsWithState) {
                    mArmingOptions.add(armingOptionWithState.getArmingOptionEnum());
                }
            }
        }

        // Returns the cached set itself, so changes a caller makes to it change this object's
        // cache.
        return mArmingOptions;
    }

    public void setArmingState(ArmingStateEnum armingState) {
        mArmingState = armingState;
    }

    public void setArmingState(int armingState) {
        mArmingState = ArmingStateEnum.fromInt(armingState);
    }

    public ArrayList<ArmingOptionWithState> getArmingOptionsWithState() {
        return mArmingOptionsWithState;
    }


    public void setArmingOptionsWithState(ArrayList<ArmingOptionWithState> armingOptionWithStates) {
        // Dropping the cache first keeps getArmingOptions from returning options of the previous
        // list.
        mArmingOptions = null;
        mArmingOptionsWithState = armingOptionWithStates;
    }

    // ----------------------------------------------------------------------------------------
    // Overridden Methods
    // ---------------------------------------------------------------------------------------

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ArmingStateWithValidArmingOptions that = (ArmingStateWithValidArmingOptions) o;

        if (mArmingState != that.mArmingState) return false;
        // The derived option set is left out, since it is built from the list.
        return (mArmingOptionsWithState != null ? mArmingOptionsWithState.equals(that.mArmingOptionsWithState) : that.mArmingOptionsWithState == null);

    }

    @Override
    public int hashCode() {
        int result = mArmingState != null ? mArmingState.hashCode() : 0;
        result = 31 * result + (mArmingOptionsWithState != null ? mArmingOptionsWithState.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The state must be set before writing, since its code is read with getValue; the order
        // here, int then typed list, must match the parcel constructor.
        dest.writeInt(mArmingState.getValue());
        dest.writeTypedList(getArmingOptionsWithState());
    }

    // ----------------------------------------------------------------------------------------
    // Constructor from parcel
    // ----------------------------------------------------------------------------------------

    protected ArmingStateWithValidArmingOptions(Parcel in) {
        mArmingState = ArmingStateEnum.fromInt(in.readInt());
        ArrayList<ArmingOptionWithState> armingOptionWithStates = new ArrayList<>();
        in.readTypedList(armingOptionWithStates, ArmingOptionWithState.CREATOR);
        // Going through the setter also resets the option cache, which the next getArmingOptions
        // call rebuilds from the list just read.
        setArmingOptionsWithState(armingOptionWithStates);
    }

    // ----------------------------------------------------------------------------------------
    //  Parcelable Implementation
    // ----------------------------------------------------------------------------------------

    public static final Parcelable.Creator<ArmingStateWithValidArmingOptions> CREATOR
            = new Parcelable.Creator<ArmingStateWithValidArmingOptions>() {
        public ArmingStateWithValidArmingOptions createFromParcel(Parcel source) {
            return new ArmingStateWithValidArmingOptions(source);
        }

        public ArmingStateWithValidArmingOptions[] newArray(int size) {
            return new ArmingStateWithValidArmingOptions[size];
        }
    };
}
