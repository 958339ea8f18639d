/*
 * Holds one partition's arming data from a poll: its device id, name, current arming state, the
 * arming states it can move to with their valid and invalid options, its bypass list and its
 * alarms. It implements Parcelable so it can pass between Android components. writeToParcel and
 * the Parcel constructor must write and read the fields in exactly the same order. Through
 * MultiStateItem it reports its partition name, base id and arming state value. The lookup methods
 * scan their lists from the start and require the lists to be set.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionWithState;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateBypass;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithInvalidArmingOptions;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithValidArmingOptions;
import com.lorvirio.alarmmobile.android.util.MultiStateItem;
import com.lorvirio.alarmmobile.android.webservice.response.AlarmItem;
import com.lorvirio.alarmmobile.android.webservice.response.UberPollItem;

import java.util.ArrayList;
import java.util.List;

public class ArmingStateItem extends UberPollItem implements Parcelable, MultiStateItem{

    private int mDeviceId;
    private List<ArmingStateWithValidArmingOptions> mArmingStatesWithValidOptions;
    private List<ArmingStateWithInvalidArmingOptions> mArmingStatesWithInvalidOptions;
    private List<AlarmItem> mAlarmItems;
    private String mPartitionName;
    private ArmingStateEnum mArmingState;

    private List<ArmingStateBypass> mArmingStateBypassList;

    public int getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(int mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public List<ArmingStateWithValidArmingOptions> getArmingStatesWithValidOptions() {
        return mArmingStatesWithValidOptions;
    }

    /**
     * Returns new entries with the same arming states, keeping every option except those whose
     * enum equals optionToExclude. The stored list is left unchanged, but the option objects are
     * shared. For example, a state with options A and B, with B excluded, yields a copy holding
     * only A. A null stored list throws a NullPointerException.
     */
    public List<ArmingStateWithValidArmingOptions> getArmingStatesWithValidOptions(ArmingOptionEnum optionToExclude) {
    	List<ArmingStateWithValidArmingOptions> armingStatesWithValidOptions = new ArrayList<ArmingStateWithValidArmingOptions>();
    	for (ArmingStateWithValidArmingOptions item : mArmingStatesWithValidOptions) {
    		ArmingStateWithValidArmingOptions armingStateWithValidArmingOption = new ArmingStateWithValidArmingOptions();
    		armingStateWithValidArmingOption.setArmingState(item.getArmingState());
    		ArrayList<ArmingOptionWithState> armingOptionWithStates = new ArrayList<ArmingOptionWithState>();
    		for (ArmingOptionWithState armingOptionWithState : item.getArmingOptionsWithState()) {
    			// Enum constants are singletons, so comparing by reference is correct here.
    			if (optionToExclude != armingOptionWithState.getArmingOptionEnum()) {
    				armingOptionWithStates.add(armingOptionWithState);
    			}
    		}
    		armingStateWithValidArmingOption.setArmingOptionsWithState(armingOptionWithStates);
    		armingStatesWithValidOptions.add(armingStateWithValidArmingOption);
    	}
    	return armingStatesWithValidOptions;
    }

    public void setArmingStatesWithValidOptions(List<ArmingStateWithValidArmingOptions> armingStatesWithValidOptions) {
        mArmingStatesWithValidOptions = armingStatesWithValidOptions;
    }

    public List<ArmingStateWithInvalidArmingOptions> getArmingStatesWithInvalidOptions() {
        return mArmingStatesWithInvalidOptions;
    }

    public void setArmingStatesWithInvalidOptions(List<ArmingStateWithInvalidArmingOptions> armingStatesWithInvalidOptions) {
        mArmingStatesWithInvalidOptions = armingStatesWithInvalidOptions;
    }

    public List<AlarmItem> getAlarmItems(){
        return mAlarmItems;
    }

    public void setAlarmItems(List<AlarmItem> alarmItems){
        mAlarmItems = alarmItems;
    }

    public String getPartitionName() {
        return mPartitionName;
    }

    public ArmingStateEnum getArmingState() {
        return mArmingState;
    }

    public void setPartitionName(String partitionName) {
        mPartitionName = partitionName;
    }

    public void setArmingState(ArmingStateEnum armingState) {
        mArmingState = armingState;
    }

    /**
     * Returns the entry with valid arming options for the given ArmingStateEnum, if one exists
     * @param armingState the arming state to look up
     * @return the matching entry, or null if it doesn't exist.
     */
    public ArmingStateWithValidArmingOptions getArmingStateWithValidOptions(ArmingStateEnum armingState) {
        // Only the first entry with the given state is returned; later duplicates are never
        // reached. The list must have been set, or iterating it throws a NullPointerException.
        for(ArmingStateWithValidArmingOptions aso : mArmingStatesWithValidOptions){
            if(armingState == aso.getArmingState()){
                return aso;
            }
        }
        return null;
    }

    /**
     * @return the entry with invalid arming options for the given ArmingStateEnum, if one exists, else null
     * @param armingState the arming state to look up
     */
    public ArmingStateWithInvalidArmingOptions getArmingStateWithInvalidOptions(ArmingStateEnum armingState) {
        // Follows the same first-match rule as the valid-options lookup, and this list must be
        // non-null too.
        for(ArmingStateWithInvalidArmingOptions aso : mArmingStatesWithInvalidOptions){
            if(armingState == aso.getArmingState()){
                return aso;
            }
        }
        return null;
    }

    /**
     * Compares every field of this class, but not the id inherited from UberPollItem. Two items
     * that differ only in id are therefore equal. Lists are compared element by element, in order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ArmingStateItem that = (ArmingStateItem) o;

        return mDeviceId ==
                that.mDeviceId &&
                (mPartitionName != null ?
                        mPartitionName.equals(that.mPartitionName)
                        : that.mPartitionName == null) &&
                mArmingState == that.mArmingState &&
                (mArmingStatesWithValidOptions != null ?
                        mArmingStatesWithValidOptions.equals(that.mArmingStatesWithValidOptions)
                        : that.mArmingStatesWithValidOptions == null) &&
                (mArmingStatesWithInvalidOptions != null ?
                        mArmingStatesWithInvalidOptions.equals(that.mArmingStatesWithInvalidOptions)
                        : that.mArmingStatesWithInvalidOptions == null) &&
                (mAlarmItems != null ?
                        mAlarmItems.equals(that.mAlarmItems)
                        : that.mAlarmItems == null) &&
                (mArmingStateBypassList != null ?
                        mArmingStateBypassList.equals(that.mArmingStateBypassList)
                        : that.mArmingStateBypassList == null);

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals and combines them with the usual multiplier of 31. Null
        // fields add 0, which keeps hashCode consistent with equals.
        int result = mDeviceId;
        result = 31 * result + (mPartitionName != null ? mPartitionName.hashCode() : 0);
        result = 31 * result + (mArmingState != null ? mArmingState.hashCode() : 0);
        result = 31 * result + (mArmingStatesWithValidOptions != null ? mArmingStatesWithValidOptions.hashCode() : 0);
        result = 31 * result + (mArmingStatesWithInvalidOptions != null ? mArmingStatesWithInvalidOptions.hashCode() : 0);
        result = 31 * result + (mAlarmItems != null ? mAlarmItems.hashCode() : 0);
        result = 31 * result + (mArmingStateBypassList != null ? mArmingStateBypassList.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mDeviceId);
        dest.writeString(this.mPartitionName);
        // The arming state is written as its integer value and must not be null, or a
        // NullPointerException is thrown.
        dest.writeInt(this.mArmingState.getValue());
        dest.writeTypedList(mArmingStatesWithValidOptions);
        dest.writeTypedList(mArmingStatesWithInvalidOptions);
        dest.writeTypedList(mArmingStateBypassList);
        // Alarm items are written with writeList rather than as a typed list, so the constructor
        // reads them with readArrayList and AlarmItem's class loader.
        dest.writeList(mAlarmItems);
        // The base-class id goes last, and the constructor restores it last through setId.
        dest.writeInt(getId());
    }

    public ArmingStateItem() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. Reordering or adding a field in
     * one method without the other shifts every later read.
     */
    protected ArmingStateItem(Parcel in) {
        this.mDeviceId = in.readInt();
        this.mPartitionName = in.readString();
        // fromInt converts the integer written by writeToParcel back to the enum.
        this.mArmingState = ArmingStateEnum.fromInt(in.readInt());
        this.mArmingStatesWithValidOptions = in.createTypedArrayList(ArmingStateWithValidArmingOptions.CREATOR);
        this.mArmingStatesWithInvalidOptions = in.createTypedArrayList(ArmingStateWithInvalidArmingOptions.CREATOR);
        this.mArmingStateBypassList = in.createTypedArrayList(ArmingStateBypass.CREATOR);
        this.mAlarmItems = in.readArrayList(AlarmItem.class.getClassLoader());
        setId(in.readInt());
    }

    /**
     * Android uses this Creator to rebuild items and arrays of items from a Parcel.
     */
    public static final Parcelable.Creator<ArmingStateItem> CREATOR = new Parcelable.Creator<ArmingStateItem>() {
        @Override
        public ArmingStateItem createFromParcel(Parcel source) {
            return new ArmingStateItem(source);
        }

        @Override
        public ArmingStateItem[] newArray(int size) {
            return new ArmingStateItem[size];
        }
    };

    @Override
    public String getItemName() {
        return getPartitionName();
    }

    @Override
    public int getItemId() {
        // The item id is the inherited id, not the device id.
        return getId();
    }

    @Override
    public int getItemStatus() {
        // The status is the arming state's integer value; a null arming state throws a
        // NullPointerException.
        return getArmingState().getValue();
    }

    public List<ArmingStateBypass> getArmingStateBypassList() {
        return mArmingStateBypassList;
    }

    public void setArmingStateBypassList(List<ArmingStateBypass> mArmingStateBypass) {
        this.mArmingStateBypassList = mArmingStateBypass;
    }
}
