package com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithInvalidArmingOptions;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithValidArmingOptions;

import java.util.HashSet;
import java.util.Set;

/**
 * A shortcut that sends one arming command to one partition: the command (an ArmingStateEnum
 * value), the arming options chosen for it, and the options valid and invalid for that command
 * when the shortcut was made, for the arming confirmation dialog.
 */
public class SecurityShortcutDetails extends ShortcutDetails {
    private final int mPartitionId;
    private final int mCommandType;
    private final Set<ArmingOptionEnum> mSelectedArmingOptions;
    private final ArmingStateWithValidArmingOptions mValidArmingOptions;
    private final ArmingStateWithInvalidArmingOptions mInvalidArmingOptions;

    public SecurityShortcutDetails(String shortcutId, int partitionId, int commandType, Set<ArmingOptionEnum> selectedArmingOptions,
                                   ArmingStateWithValidArmingOptions validArmingOptions,
                                   ArmingStateWithInvalidArmingOptions invalidArmingOptions) {
        super(shortcutId);
        mPartitionId = partitionId;
        mCommandType = commandType;
        mSelectedArmingOptions = selectedArmingOptions != null ? new HashSet<>(selectedArmingOptions) : new HashSet<ArmingOptionEnum>();
        if (validArmingOptions == null) {
            // An empty set for the command, so that the shortcut still parcels.
            validArmingOptions = new ArmingStateWithValidArmingOptions();
            validArmingOptions.setArmingState(commandType);
        }
        if (invalidArmingOptions == null) {
            invalidArmingOptions = new ArmingStateWithInvalidArmingOptions();
            invalidArmingOptions.setArmingState(commandType);
        }
        mValidArmingOptions = validArmingOptions;
        mInvalidArmingOptions = invalidArmingOptions;
    }

    protected SecurityShortcutDetails(Parcel in) {
        super(in);
        mPartitionId = in.readInt();
        mCommandType = in.readInt();
        mSelectedArmingOptions = new HashSet<>();
        int[] options = in.createIntArray();
        if (options != null) {
            for (int option : options) {
                mSelectedArmingOptions.add(ArmingOptionEnum.fromInt(option));
            }
        }
        mValidArmingOptions = in.readParcelable(ArmingStateWithValidArmingOptions.class.getClassLoader());
        mInvalidArmingOptions = in.readParcelable(ArmingStateWithInvalidArmingOptions.class.getClassLoader());
    }

    public int getPartitionId() {
        return mPartitionId;
    }

    /**
     * @return the ArmingStateEnum value of the command
     */
    public int getCommandType() {
        return mCommandType;
    }

    /**
     * @return the options sent with the command; never null
     */
    public Set<ArmingOptionEnum> getSelectedArmingOptions() {
        return mSelectedArmingOptions;
    }

    public ArmingStateWithValidArmingOptions getValidArmingOptions() {
        return mValidArmingOptions;
    }

    public ArmingStateWithInvalidArmingOptions getInvalidArmingOptions() {
        return mInvalidArmingOptions;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the parcel constructor. The option sets write their arming state, so it
        // must be set.
        super.writeToParcel(dest, flags);
        dest.writeInt(mPartitionId);
        dest.writeInt(mCommandType);
        int[] options = new int[mSelectedArmingOptions.size()];
        int i = 0;
        for (ArmingOptionEnum option : mSelectedArmingOptions) {
            options[i++] = option.getValue();
        }
        dest.writeIntArray(options);
        dest.writeParcelable(mValidArmingOptions, flags);
        dest.writeParcelable(mInvalidArmingOptions, flags);
    }

    public static final Parcelable.Creator<SecurityShortcutDetails> CREATOR = new Parcelable.Creator<SecurityShortcutDetails>() {
        @Override
        public SecurityShortcutDetails createFromParcel(Parcel source) {
            return new SecurityShortcutDetails(source);
        }

        @Override
        public SecurityShortcutDetails[] newArray(int size) {
            return new SecurityShortcutDetails[size];
        }
    };
}
