package com.lorvirio.alarmmobile.android.feature.security.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * One combination of arming options that may not be chosen together for an arming state. The
 * combination is compared as a whole: a selection is invalid when it equals the combination.
 */
public class InvalidArmingOption implements Parcelable, Serializable {

    // ----------------------------------------------------------------------------------------
    // Members
    // ----------------------------------------------------------------------------------------

    private final Set<ArmingOptionEnum> mInvalidOption;

    // ----------------------------------------------------------------------------------------
    // Constructor
    // ----------------------------------------------------------------------------------------

    /**
     * The options are copied, so later changes to the given set do not change this combination.
     */
    public InvalidArmingOption(Set<ArmingOptionEnum> invalidOption) {
        mInvalidOption = new HashSet<>();
        if (invalidOption != null) {
            mInvalidOption.addAll(invalidOption);
        }
    }

    // ----------------------------------------------------------------------------------------
    // Public Methods
    // ----------------------------------------------------------------------------------------

    /**
     * @return the options of this combination; never null
     */
    public Set<ArmingOptionEnum> getInvalidOption() {
        return mInvalidOption;
    }

    // ----------------------------------------------------------------------------------------
    // Overridden Methods
    // ----------------------------------------------------------------------------------------

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InvalidArmingOption that = (InvalidArmingOption) o;

        return mInvalidOption.equals(that.mInvalidOption);
    }

    @Override
    public int hashCode() {
        return mInvalidOption.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The options travel as their integer values, in no particular order.
        int[] values = new int[mInvalidOption.size()];
        int i = 0;
        for (ArmingOptionEnum option : mInvalidOption) {
            values[i++] = option.getValue();
        }
        dest.writeIntArray(values);
    }

    // ----------------------------------------------------------------------------------------
    // Constructor from parcel
    // ----------------------------------------------------------------------------------------

    protected InvalidArmingOption(Parcel in) {
        mInvalidOption = new HashSet<>();
        int[] values = in.createIntArray();
        if (values != null) {
            for (int value : values) {
                mInvalidOption.add(ArmingOptionEnum.fromInt(value));
            }
        }
    }

    // ----------------------------------------------------------------------------------------
    //  Parcelable Implementation
    // ----------------------------------------------------------------------------------------

    public static final Parcelable.Creator<InvalidArmingOption> CREATOR = new Parcelable.Creator<InvalidArmingOption>() {
        @Override
        public InvalidArmingOption createFromParcel(Parcel source) {
            return new InvalidArmingOption(source);
        }

        @Override
        public InvalidArmingOption[] newArray(int size) {
            return new InvalidArmingOption[size];
        }
    };
}
