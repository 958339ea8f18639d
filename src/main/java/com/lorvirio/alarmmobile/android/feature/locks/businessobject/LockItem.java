package com.lorvirio.alarmmobile.android.feature.locks.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.util.MultiStateItem;
import com.lorvirio.alarmmobile.android.webservice.response.ICommonDeviceForAction;
import com.lorvirio.alarmmobile.android.webservice.response.UberPollItem;

/**
 * A lock entry from the lock list response. It can be parcelled and compared by name, status and
 * its three flags.
 */
public class LockItem
        extends UberPollItem
        implements Parcelable, MultiStateItem, ICommonDeviceForAction {
    private String mLockName;
    private int mLockStatus;
    private boolean mSupportsRemoteLocking;
    private boolean mSupportsLatchControl;
    private boolean mIsSecurelyEnrolled;

    /**
     * Public 0-arg constructor.
     */
    public LockItem() {
        super();
    }

    /**
     * Returns the name of the lock.
     */
    public String getLockName() {
        return mLockName;
    }

    /**
     * Returns the status of the lock.
     */
    public int getLockStatus() {
        return mLockStatus;
    }

    /**
     * Returns whether the lock supports remote locking or not.
     */
    public boolean supportsRemoteLocking() {
        return mSupportsRemoteLocking;
    }

    /**
     * Returns true if lock is securely enrolled.
     *
     * @return true if it is securely enrolled
     */
    public boolean isSecurelyEnrolled() {
        return mIsSecurelyEnrolled;
    }

    /**
     * Set the name of the lock.
     *
     * @param lockName the name of the lock.
     */
    public void setLockName(String lockName) {
        mLockName = lockName;
    }

    /**
     * Set the status of the lock.
     *
     * @param lockStatus the status of the lock.
     */
    public void setLockStatus(int lockStatus) {
        mLockStatus = lockStatus;
    }

    /**
     * Sets whether or not this lock supports remote locking.
     *
     * @param supportsRemoteLocking true if the lock supports remote locking
     */
    public void setSupportsRemoteLocking(boolean supportsRemoteLocking) {
        mSupportsRemoteLocking = supportsRemoteLocking;
    }

    public void setSupportsLatchControl(boolean supportsLatchControl) {
        mSupportsLatchControl = supportsLatchControl;
    }

    /**
     * Sets flag for is securely enrolled.
     *
     * @param isSecurelyEnrolled true if it is securely enrolled
     */
    public void setIsSecurelyEnrolled(boolean isSecurelyEnrolled) {
        mIsSecurelyEnrolled = isSecurelyEnrolled;
    }

    /**
     * Standard equals method.
     *
     * @param o the object to compare with
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LockItem lockItem = (LockItem) o;

        // Only fields declared in this class are compared. Any field added here must go into both
        // equals and hashCode.
        if (mLockStatus != lockItem.mLockStatus) return false;
        if (mSupportsRemoteLocking != lockItem.mSupportsRemoteLocking) return false;
        if (mSupportsLatchControl != lockItem.mSupportsLatchControl) return false;
        if (mIsSecurelyEnrolled != lockItem.mIsSecurelyEnrolled) return false;
        return mLockName != null ? mLockName.equals(lockItem.mLockName) : lockItem.mLockName == null;
    }

    /**
     * Standard hashCode method.
     */
    @Override
    public int hashCode() {
        // Example: null name, status 2 and all flags false give 0, 2, 62, 1922, then 59582.
        int result = mLockName != null ? mLockName.hashCode() : 0;
        result = 31 * result + mLockStatus;
        result = 31 * result + (mSupportsRemoteLocking ? 1 : 0);
        result = 31 * result + (mSupportsLatchControl ? 1 : 0);
        result = 31 * result + (mIsSecurelyEnrolled ? 1 :0);
        return result;
    }

    // region Parcelable implementation

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is name, status, three flag bytes, then the device id. LockItem(Parcel) must read
     * in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mLockName);
        dest.writeInt(this.mLockStatus);
        // Booleans travel as one byte each: 1 for true, 0 for false.
        dest.writeByte(mSupportsRemoteLocking ? (byte) 1 : (byte) 0);
        dest.writeByte(mSupportsLatchControl ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSecurelyEnrolled ? (byte) 1 : (byte) 0);
        dest.writeInt(getId());
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Any nonzero flag byte is read as
     * true.
     */
    protected LockItem(Parcel in) {
        this.mLockName = in.readString();
        this.mLockStatus = in.readInt();
        this.mSupportsRemoteLocking = in.readByte() != 0;
        this.mSupportsLatchControl = in.readByte() != 0;
        this.mIsSecurelyEnrolled = in.readByte() != 0;
        setId(in.readInt());
    }

    public static final Parcelable.Creator<LockItem> CREATOR = new Parcelable.Creator<LockItem>() {
        @Override
        public LockItem createFromParcel(Parcel source) {
            return new LockItem(source);
        }

        @Override
        public LockItem[] newArray(int size) {
            return new LockItem[size];
        }
    };

    // endregion

    // region Interface implementation

    @Override
    public String getItemName() {
        return getLockName();
    }

    @Override
    public int getItemId() {
        // Item id and common device id both come from getId().
        return getId();
    }

    @Override
    public int getItemStatus() {
        return getLockStatus();
    }

    /**
     * Remote control support is the remote locking flag.
     */
    public boolean supportsRemoteControl() {
        return supportsRemoteLocking();
    }

    public boolean supportsLatchControl() {
        return mSupportsLatchControl;
    }

    /**
     * A lock that is not securely enrolled is reported as in malfunction.
     */
    public boolean isInMalfunction() {
        return !isSecurelyEnrolled();
    }

    @Override
    public int getCommonDeviceId() {
        return getId();
    }

    @Override
    public String getCommonDeviceName() {
        return getLockName();
    }

    // endregion
}
