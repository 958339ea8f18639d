package com.lorvirio.alarmmobile.android.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A central-station contact of the customer with the verbal passcode the operator asks for. It
 * travels in the arguments of CSUpdateVerbalPasswordFragment, which flags it once a new passcode
 * has been saved.
 */
public class CSContact implements Parcelable
{
    private final int mContactId;

    private final String mPasscode;

    private boolean mPasscodeHasBeenSet;

    public CSContact(int contactId, String passcode, boolean passcodeHasBeenSet)
    {
        mContactId = contactId;
        mPasscode = passcode;
        mPasscodeHasBeenSet = passcodeHasBeenSet;
    }

    protected CSContact(Parcel in)
    {
        mContactId = in.readInt();
        mPasscode = in.readString();
        mPasscodeHasBeenSet = in.readByte() != 0;
    }

    public int getContactId()
    {
        return mContactId;
    }

    /**
     * The passcode as the service last sent it; a passcode saved since is not copied here.
     */
    public String getPasscode()
    {
        return mPasscode;
    }

    public boolean hasPasscodeBeenSet()
    {
        return mPasscodeHasBeenSet;
    }

    public void setPasscodeHasBeenSet(boolean passcodeHasBeenSet)
    {
        mPasscodeHasBeenSet = passcodeHasBeenSet;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Same order as the parcel constructor.
        dest.writeInt(mContactId);
        dest.writeString(mPasscode);
        dest.writeByte((byte) (mPasscodeHasBeenSet ? 1 : 0));
    }

    public static final Parcelable.Creator<CSContact> CREATOR = new Parcelable.Creator<CSContact>()
    {
        @Override
        public CSContact createFromParcel(Parcel source)
        {
            return new CSContact(source);
        }

        @Override
        public CSContact[] newArray(int size)
        {
            return new CSContact[size];
        }
    };
}
