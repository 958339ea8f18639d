package com.lorvirio.alarmmobile.android.feature.garage.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.util.MultiStateItem;
import com.lorvirio.alarmmobile.android.webservice.response.ICommonDeviceForAction;
import com.lorvirio.alarmmobile.android.webservice.response.UberPollItem;

/**
 * This class represents an ADC garage door.
 */
public class GarageDoorItem extends UberPollItem implements Parcelable, MultiStateItem, ICommonDeviceForAction {

    private String mDeviceName;
    private int mGarageDoorStatus;
    private boolean mSupportsRemoteControl;

    /**
     * Construct an empty garage door item. Externally all members should be accessed through getters and setters.
     */
    public GarageDoorItem() {
    }

    /**
     * Get the name of this garage door.
     *
     * @return The name of this garage door.
     */
    public String getGarageDoorName() {
        return mDeviceName;
    }

    /**
     * Get the status of this garage door.
     *
     * @return The status of this garage door.
     */
    public int getGarageDoorStatus() {
        return mGarageDoorStatus;
    }

    /**
     * Get whether this garage supports remote control.
     *
     * @return True if this garage door supports remote control.
     */
    public boolean getSupportsRemoteControl() {
        return mSupportsRemoteControl;
    }

    /**
     * Set the name of this garage door.
     *
     * @param deviceName The name of this garage door.
     */
    public void setGarageDoorName(String deviceName) {
        mDeviceName = deviceName;
    }

    /**
     * Set the status of this garage door.
     *
     * @param deviceStatus The status of this garage door.
     */
    public void setGarageDoorStatus(int deviceStatus) {
        mGarageDoorStatus = deviceStatus;
    }

    /**
     * Determine whether the given device is the same as this one.
     *
     * @param garageDoor The garage to compare to this one.
     * @return True if all the relevant members are identical.
     */
    public boolean equals(GarageDoorItem garageDoor) {
        // This overloads equals rather than overriding Object.equals, so a caller holding an
        // Object reference gets Object's identity check instead. It returns false for null and
        // true for the same instance. Otherwise the id, name, status and remote-control flag must
        // all match.
        if (garageDoor == null) {
            return false;
        } else if (this != garageDoor
                && (getId() != garageDoor.getId() || !getGarageDoorName().equals(garageDoor.getGarageDoorName())
                || getGarageDoorStatus() != garageDoor.getGarageDoorStatus() || getSupportsRemoteControl() != garageDoor.getSupportsRemoteControl())) {
            return false;
        }

        return true;
    }

    /**
     * Set whether this garage supports remote control.
     *
     * @param supportsRemoteControl Whether this garage supports remote control.
     */
    public void setSupportsRemoteControl(boolean supportsRemoteControl) {
        mSupportsRemoteControl = supportsRemoteControl;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild items from a Parcel. createFromParcel
     * must read fields in the same order that writeToParcel writes them.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public GarageDoorItem createFromParcel(Parcel in) {
            return new GarageDoorItem(in);
        }

        public GarageDoorItem[] newArray(int size) {
            return new GarageDoorItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only these four fields are written, in this order: name, status, remote-control flag,
        // device id. The Parcel constructor below must read them back in the same order.
        parcel.writeString(mDeviceName);
        parcel.writeInt(mGarageDoorStatus);
        // The boolean is written as 1 or 0. The reader treats any non-zero value as true.
        parcel.writeInt(mSupportsRemoteControl ? 1 : 0);
        parcel.writeInt(getId());
    }

    private GarageDoorItem(Parcel in) {
        mDeviceName = in.readString();
        mGarageDoorStatus = in.readInt();
        mSupportsRemoteControl = in.readInt() != 0;
        setId(in.readInt());
    }

    @Override
    public String getItemName() {
        return getGarageDoorName();
    }

    @Override
    public int getItemId() {
        return getId();
    }

    @Override
    public int getItemStatus() {
        return getGarageDoorStatus();
    }

    public boolean supportsRemoteControl() {
        return getSupportsRemoteControl();
    }

    @Override
    public int getCommonDeviceId() {
        return getId();
    }

    @Override
    public String getCommonDeviceName() {
        return getGarageDoorName();
    }

}
