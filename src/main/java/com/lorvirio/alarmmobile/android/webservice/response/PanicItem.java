/*
 * Holds one panic option's description and its class and type ids, compares and hashes on all
 * three, and goes through a Parcel in the order description, class id, type id. getPanicTypeEnum
 * maps the raw type id through PanicTypeEnum.fromInt on every call.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One panic button the panel offers: its label and the class and type ids a panic request sends.
 */
public class PanicItem implements Parcelable
{
    private String mPanicDescription = "";

    private int mPanicClassId;

    private int mPanicTypeId;

    public PanicItem()
    {
    }

    public String getPanicDescription()
    {
        return mPanicDescription;
    }

    public void setPanicDescription(String panicDescription)
    {
        mPanicDescription = panicDescription;
    }

    public int getPanicClassId()
    {
        return mPanicClassId;
    }

    public void setPanicClassId(int panicClassId)
    {
        mPanicClassId = panicClassId;
    }

    public int getPanicTypeId()
    {
        return mPanicTypeId;
    }

    public void setPanicTypeId(int panicTypeId)
    {
        mPanicTypeId = panicTypeId;
    }

    public PanicTypeEnum getPanicTypeEnum()
    {
        // Computed from the stored int each time, so it follows any later setPanicTypeId.
        return PanicTypeEnum.fromInt(mPanicTypeId);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Compares with getClass rather than instanceof, so a subclass instance never equals a
        // plain PanicItem.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        PanicItem other = (PanicItem) o;
        // The description may be null after setPanicDescription(null) or unparceling; two null
        // descriptions count as equal.
        return mPanicClassId == other.mPanicClassId && mPanicTypeId == other.mPanicTypeId
                && (mPanicDescription != null ? mPanicDescription.equals(other.mPanicDescription) : other.mPanicDescription == null);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same three fields equals compares, with 0 for a null description, so equal
        // items share a hash; for example a null description, class 2 and type 3 give (0 * 31 + 2)
        // * 31 + 3 = 65.
        int result = mPanicDescription != null ? mPanicDescription.hashCode() : 0;
        result = 31 * result + mPanicClassId;
        result = 31 * result + mPanicTypeId;
        return result;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mPanicDescription);
        dest.writeInt(mPanicClassId);
        dest.writeInt(mPanicTypeId);
    }

    protected PanicItem(Parcel in)
    {
        // Reads in the order writeToParcel writes.
        mPanicDescription = in.readString();
        mPanicClassId = in.readInt();
        mPanicTypeId = in.readInt();
    }

    public static final Parcelable.Creator<PanicItem> CREATOR = new Parcelable.Creator<PanicItem>()
    {
        @Override
        public PanicItem createFromParcel(Parcel source)
        {
            return new PanicItem(source);
        }

        @Override
        public PanicItem[] newArray(int size)
        {
            return new PanicItem[size];
        }
    };
}
