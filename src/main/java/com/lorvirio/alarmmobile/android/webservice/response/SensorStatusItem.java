/*
 * Models one sensor's status row. It holds partition and device ids, the device name, primary and
 * secondary status texts, type and status codes, and four bypass or capability flags. It can
 * travel through Android Parcels: writeToParcel and the Parcel constructor must handle the same
 * eleven fields in the same order, as four ints, three strings and four bytes. equals and hashCode
 * both cover exactly those eleven fields, so equal items always share a hash. getId exposes
 * mDeviceId to the UberPollItem base type.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

public class SensorStatusItem extends UberPollItem implements Parcelable {
    /**
     * Android uses CREATOR to rebuild items from a Parcel and to size typed arrays.
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        public SensorStatusItem createFromParcel(Parcel in) { return new SensorStatusItem(in); }

        public SensorStatusItem[] newArray(int size) {
            return new SensorStatusItem[size];
        }
    };

    private int mPartitionDeviceId;
    private String mDeviceName;
    private String mPrimaryDeviceStatusText;
    private String mSecondaryDeviceStatusText;
    private int mDeviceType;
    private int mDeviceStatus;
    private int mDeviceId;
    private boolean mSupportsBypass;
    private boolean mIsSensorBypassed;
    private boolean mIsOpenClosedAndSAMEnabledSensor;
    private boolean mSensorSupportsImmediateBypassing;

    public boolean isOpenClosedAndSAMEnabledSensor() {
        return mIsOpenClosedAndSAMEnabledSensor;
    }

    public void setIsOpenClosedAndSAMEnabledSensor(final boolean supportedOnSecurityFeatureScreen) {
        this.mIsOpenClosedAndSAMEnabledSensor = supportedOnSecurityFeatureScreen;
    }

    public boolean sensorSupportsImmediateBypassing() {
        return mSensorSupportsImmediateBypassing;
    }

    public void setSensorSupportsImmediateBypassing(final boolean sensorSupportsImmediateBypassing) {
        this.mSensorSupportsImmediateBypassing = sensorSupportsImmediateBypassing;
    }

    public SensorStatusItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any change in order or type on
     * one side misaligns every value read after it.
     */
    public SensorStatusItem(Parcel in) {
        mPartitionDeviceId = in.readInt();
        mDeviceName = in.readString();
        mPrimaryDeviceStatusText = in.readString();
        mSecondaryDeviceStatusText = in.readString();
        mDeviceType = in.readInt();
        mDeviceStatus = in.readInt();
        mDeviceId = in.readInt();
        // Booleans travel as single bytes. Any non-zero byte reads as true, while writeToParcel
        // only ever writes 1 or 0.
        mSupportsBypass = (in.readByte() != 0);
        mIsSensorBypassed = (in.readByte() != 0);
        mIsOpenClosedAndSAMEnabledSensor = (in.readByte() != 0);
        mSensorSupportsImmediateBypassing = (in.readByte() != 0);
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public int getDeviceStatus() {
        return mDeviceStatus;
    }

    public void setDeviceType(int deviceType) {
        mDeviceType = deviceType;
    }

    public void setDeviceStatus(int deviceStatus) {
        mDeviceStatus = deviceStatus;
    }

    public int getPartitionDeviceId() {
        return mPartitionDeviceId;
    }

    public void setPartitionDeviceId(int partitionDeviceId) {
        mPartitionDeviceId = partitionDeviceId;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public String getPrimaryDeviceStatusText() {
        return mPrimaryDeviceStatusText;
    }

    public void setPrimaryDeviceStatusText(String deviceStatusText) {
        this.mPrimaryDeviceStatusText = deviceStatusText;
    }

    public String getSecondaryDeviceStatusText() {
        return mSecondaryDeviceStatusText;
    }

    public void setSecondaryDeviceStatusText(String secondaryDeviceStatusText) {
        this.mSecondaryDeviceStatusText = secondaryDeviceStatusText;
    }

    public void setDeviceId(final int deviceId) {
        mDeviceId = deviceId;
    }

    public boolean supportsBypass() {
        return mSupportsBypass;
    }

    public void setSupportsBypass(final boolean supportsBypass) {
        mSupportsBypass = supportsBypass;
    }

    public boolean isSensorBypassed() {
        return mIsSensorBypassed;
    }

    public void setIsSensorBypassed(final boolean isSensorBypassed) {
        mIsSensorBypassed = isSensorBypassed;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the int and boolean fields first and the three strings last. All eleven fields
        // must match for the result to be true.
        if (this == o) return true;
        // Because getClass is used, an instance of a subclass never equals a plain
        // SensorStatusItem, even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;

        SensorStatusItem that = (SensorStatusItem) o;

        if (mPartitionDeviceId != that.mPartitionDeviceId) return false;
        if (mDeviceType != that.mDeviceType) return false;
        if (mDeviceStatus != that.mDeviceStatus) return false;
        if (mDeviceId != that.mDeviceId) return false;
        if (mSupportsBypass != that.mSupportsBypass) return false;
        if (mIsSensorBypassed != that.mIsSensorBypassed) return false;
        if (mSensorSupportsImmediateBypassing != that.mSensorSupportsImmediateBypassing) return false;
        if (mIsOpenClosedAndSAMEnabledSensor != that.mIsOpenClosedAndSAMEnabledSensor) return false;
        // A null name equals only another null name. The two status texts below follow the same
        // rule.
        if (mDeviceName != null ? !mDeviceName.equals(that.mDeviceName) : that.mDeviceName != null)
            return false;
        if (mPrimaryDeviceStatusText != null ? !mPrimaryDeviceStatusText.equals(that.mPrimaryDeviceStatusText) : that.mPrimaryDeviceStatusText != null)
            return false;
        return mSecondaryDeviceStatusText != null ? mSecondaryDeviceStatusText.equals(that.mSecondaryDeviceStatusText) : that.mSecondaryDeviceStatusText == null;

    }

    /**
     * Folds each field into the running result with a multiplier of 31, using 0 for null strings
     * and 1 or 0 for booleans. For example, a default-constructed item hashes to 0. An item whose
     * only set field is mIsOpenClosedAndSAMEnabledSensor hashes to 31, because the final step
     * gives 31 times 1 plus 0.
     */
    @Override
    public int hashCode() {
        int result = mPartitionDeviceId;
        result = 31 * result + (mDeviceName != null ? mDeviceName.hashCode() : 0);
        result = 31 * result + (mPrimaryDeviceStatusText != null ? mPrimaryDeviceStatusText.hashCode() : 0);
        result = 31 * result + (mSecondaryDeviceStatusText != null ? mSecondaryDeviceStatusText.hashCode() : 0);
        result = 31 * result + mDeviceType;
        result = 31 * result + mDeviceStatus;
        result = 31 * result + mDeviceId;
        result = 31 * result + (mSupportsBypass ? 1 : 0);
        result = 31 * result + (mIsSensorBypassed ? 1 : 0);
        result = 31 * result + (mIsOpenClosedAndSAMEnabledSensor ? 1 : 0);
        result = 31 * result + (mSensorSupportsImmediateBypassing ? 1 : 0);
        return result;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eleven fields in the order the Parcel constructor reads them back, with each
     * boolean stored as one byte.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mPartitionDeviceId);
        parcel.writeString(mDeviceName);
        parcel.writeString(mPrimaryDeviceStatusText);
        parcel.writeString(mSecondaryDeviceStatusText);
        parcel.writeInt(mDeviceType);
        parcel.writeInt(mDeviceStatus);
        parcel.writeInt(mDeviceId);
        parcel.writeByte((byte) (mSupportsBypass ? 1 : 0));
        parcel.writeByte((byte) (mIsSensorBypassed ? 1 : 0));
        parcel.writeByte((byte) (mIsOpenClosedAndSAMEnabledSensor ? 1 : 0));
        parcel.writeByte((byte) (mSensorSupportsImmediateBypassing ? 1 : 0));
    }

    /**
     * The id reported to the base type is mDeviceId. That field has no dedicated getter here, only
     * setDeviceId.
     */
    @Override
    public int getId() {
        return mDeviceId;
    }
}
