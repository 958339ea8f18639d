/*
 * Holds one zone's id, name and enabled flag, which Android can write to a Parcel and rebuild
 * through CREATOR; the Parcel constructor must read the fields in the same order writeToParcel
 * writes them.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One watering zone of an irrigation controller. A disabled zone is shown but cannot be chosen.
 */
public class IrrigationZoneItem implements Parcelable
{
    private int mZoneId;

    private String mZoneName = "";

    private boolean mIsEnabled;

    public IrrigationZoneItem()
    {
    }

    public int getZoneId()
    {
        return mZoneId;
    }

    public void setZoneId(int zoneId)
    {
        mZoneId = zoneId;
    }

    public String getZoneName()
    {
        return mZoneName;
    }

    public void setZoneName(String zoneName)
    {
        mZoneName = zoneName;
    }

    public boolean isEnabled()
    {
        return mIsEnabled;
    }

    public void setEnabled(boolean isEnabled)
    {
        mIsEnabled = isEnabled;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(mZoneId);
        dest.writeString(mZoneName);
        // The flag is written as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(mIsEnabled ? (byte) 1 : (byte) 0);
    }

    protected IrrigationZoneItem(Parcel in)
    {
        // Reads in writeToParcel's order: int id, string name, then the flag byte; reordering
        // either side mixes up the fields.
        mZoneId = in.readInt();
        mZoneName = in.readString();
        mIsEnabled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<IrrigationZoneItem> CREATOR = new Parcelable.Creator<IrrigationZoneItem>()
    {
        @Override
        public IrrigationZoneItem createFromParcel(Parcel source)
        {
            return new IrrigationZoneItem(source);
        }

        @Override
        public IrrigationZoneItem[] newArray(int size)
        {
            return new IrrigationZoneItem[size];
        }
    };
}
