/*
 * Holds one arming state together with the set of option combinations that are disallowed for it,
 * and carries the pair as a Parcelable or Serializable. The constructor, the setter and the parcel
 * constructor all keep the option set non-null, which lets equals and hashCode use it directly.
 * The state can be set from the enum or from the service's number; fromInt maps a number with no
 * constant to UNKNOWN. writeToParcel turns the set into a typed list after the state's int, and
 * the parcel constructor reads them back in that same order.
 */
package com.lorvirio.alarmmobile.android.feature.security.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Pairs an arming state with the option combinations that may not be sent with it. Counterpart of
 * {@link ArmingStateWithValidArmingOptions}.
 */
public class ArmingStateWithInvalidArmingOptions implements Parcelable, Serializable {

    // ----------------------------------------------------------------------------------------
    // Members
    // ----------------------------------------------------------------------------------------

    private ArmingStateEnum mArmingState;
    /**
     * Being a set, it drops duplicate combinations, since InvalidArmingOption compares by its
     * option set.
     */
    private Set<InvalidArmingOption> mInvalidOptions;

    // ----------------------------------------------------------------------------------------
    // Constructor
    // ----------------------------------------------------------------------------------------

    public ArmingStateWithInvalidArmingOptions() {
        mInvalidOptions = new HashSet<>();
    }

    // ----------------------------------------------------------------------------------------
    // Public Methods
    // ----------------------------------------------------------------------------------------

    public ArmingStateEnum getArmingState() {
        return mArmingState;
    }

    public void setArmingState(ArmingStateEnum armingState) {
        mArmingState = armingState;
    }

    public void setArmingState(int armingState) {
        // An unrecognised number, such as 9, becomes UNKNOWN rather than null.
        mArmingState = ArmingStateEnum.fromInt(armingState);
    }

    /**
     * @return the invalid combinations; never null
     */
    public Set<InvalidArmingOption> getInvalidOptions() {
        return mInvalidOptions;
    }

    /**
     * A null set is stored as an empty one.
     */
    public void setInvalidOptions(Set<InvalidArmingOption> invalidOptions) {
        // The given set is stored as is, not copied, so later changes the caller makes to it show
        // up here.
        mInvalidOptions = invalidOptions != null ? invalidOptions : new HashSet<InvalidArmingOption>();
    }

    // ----------------------------------------------------------------------------------------
    // Overridden Methods
    // ----------------------------------------------------------------------------------------

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ArmingStateWithInvalidArmingOptions that = (ArmingStateWithInvalidArmingOptions) o;

        // Enum constants are single instances, so comparing references is enough; two null states
        // also count as equal.
        if (mArmingState != that.mArmingState) return false;
        // Equality is by content, so two sets holding the same combinations match whatever order
        // they were added in.
        return mInvalidOptions.equals(that.mInvalidOptions);
    }

    @Override
    public int hashCode() {
        int result = mArmingState != null ? mArmingState.hashCode() : 0;
        // Combines the state's hash with the set's hash, matching the two fields equals compares;
        // a null state contributes 0.
        result = 31 * result + mInvalidOptions.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The state must be set before parcelling. Field order must match the parcel constructor.
        dest.writeInt(mArmingState.getValue());
        // The set is copied into a list for writeTypedList. Its iteration order does not matter,
        // because the reader rebuilds a set from it.
        dest.writeTypedList(new ArrayList<>(mInvalidOptions));
    }

    // ----------------------------------------------------------------------------------------
    // Constructor from parcel
    // ----------------------------------------------------------------------------------------

    protected ArmingStateWithInvalidArmingOptions(Parcel in) {
        // Reads the int that writeToParcel wrote first; a value with no constant becomes UNKNOWN.
        mArmingState = ArmingStateEnum.fromInt(in.readInt());
        ArrayList<InvalidArmingOption> invalidOptions = new ArrayList<>();
        // Each element is rebuilt through InvalidArmingOption.CREATOR, the counterpart of
        // writeTypedList.
        in.readTypedList(invalidOptions, InvalidArmingOption.CREATOR);
        // Converting back to a set collapses any equal combinations again.
        mInvalidOptions = new HashSet<>(invalidOptions);
    }

    // ----------------------------------------------------------------------------------------
    //  Parcelable Implementation
    // ----------------------------------------------------------------------------------------

    public static final Parcelable.Creator<ArmingStateWithInvalidArmingOptions> CREATOR
            = new Parcelable.Creator<ArmingStateWithInvalidArmingOptions>() {
        public ArmingStateWithInvalidArmingOptions createFromParcel(Parcel source) {
            // Delegates to the parcel constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new ArmingStateWithInvalidArmingOptions(source);
        }

        public ArmingStateWithInvalidArmingOptions[] newArray(int size) {
            return new ArmingStateWithInvalidArmingOptions[size];
        }
    };
}
