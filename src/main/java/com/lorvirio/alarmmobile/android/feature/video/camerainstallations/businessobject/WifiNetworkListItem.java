/*
 * Holds one wifi network's name, strength, encryption and encryption algorithm, the last two kept
 * as raw strings. Value equality and hashing use all four fields. Instances travel between
 * components through a Parcel.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents an item in the list of Wifi networks.
 */
public class WifiNetworkListItem implements Parcelable
{
    private String mWifiName;
    /**
     * No range is enforced; any int is stored and parceled as is.
     */
    private int mNetworkStrength;
    private String mEncryption;
    private String mEncryptionAlgorithm;

    public String getWifiName()
    {
        return mWifiName;
    }

    public void setWifiName(String wifiName)
    {
        this.mWifiName = wifiName;
    }

    public int getNetworkStrength()
    {
        return mNetworkStrength;
    }

    public void setNetworkStrength(int networkStrength)
    {
        this.mNetworkStrength = networkStrength;
    }

    public String getEncryption()
    {
        return mEncryption;
    }

    public void setEncryption(String encryption)
    {
        this.mEncryption = encryption;
    }

    public String getEncryptionAlgorithm()
    {
        return mEncryptionAlgorithm;
    }

    public void setEncryptionAlgorithm(String encryptionAlgorithm)
    {
        this.mEncryptionAlgorithm = encryptionAlgorithm;
    }

    /**
     * Two items are equal only when all four fields match, with null equal only to null for each
     * string.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WifiNetworkListItem that = (WifiNetworkListItem) o;

        if (mNetworkStrength != that.mNetworkStrength) return false;
        if (mWifiName != null ? !mWifiName.equals(that.mWifiName) : that.mWifiName != null) return false;
        if (mEncryption != null ? !mEncryption.equals(that.mEncryption) : that.mEncryption != null) return false;
        return mEncryptionAlgorithm != null ? mEncryptionAlgorithm.equals(that.mEncryptionAlgorithm) : that.mEncryptionAlgorithm == null;

    }

    /**
     * Hashes exactly the fields equals compares, folding each in with the usual factor of 31, so
     * equal items always hash alike; a null string contributes 0.
     */
    @Override
    public int hashCode()
    {
        int result = mWifiName != null ? mWifiName.hashCode() : 0;
        result = 31 * result + mNetworkStrength;
        result = 31 * result + (mEncryption != null ? mEncryption.hashCode() : 0);
        result = 31 * result + (mEncryptionAlgorithm != null ? mEncryptionAlgorithm.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The field order must stay identical to the reads in the Parcel constructor, or values land
     * in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.mWifiName);
        dest.writeInt(this.mNetworkStrength);
        dest.writeString(this.mEncryption);
        dest.writeString(this.mEncryptionAlgorithm);
    }

    /**
     * Leaves every string null and the strength at 0 until the setters are called.
     */
    public WifiNetworkListItem()
    {
    }

    protected WifiNetworkListItem(Parcel in)
    {
        this.mWifiName = in.readString();
        this.mNetworkStrength = in.readInt();
        this.mEncryption = in.readString();
        this.mEncryptionAlgorithm = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild items and arrays of items from a Parcel.
     */
    public static final Parcelable.Creator<WifiNetworkListItem> CREATOR = new Parcelable.Creator<WifiNetworkListItem>()
    {
        @Override
        public WifiNetworkListItem createFromParcel(Parcel source)
        {
            return new WifiNetworkListItem(source);
        }

        @Override
        public WifiNetworkListItem[] newArray(int size)
        {
            return new WifiNetworkListItem[size];
        }
    };
}
