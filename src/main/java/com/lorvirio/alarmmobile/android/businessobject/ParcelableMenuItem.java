package com.lorvirio.alarmmobile.android.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A toolbar menu item described by resource ids, so that a screen can hand it to another screen
 * in its arguments (CustomizableMenuWebViewFragment). The item shows its glyph when it uses an
 * image, else its name as text.
 */
public class ParcelableMenuItem implements Parcelable
{
    private final int mId;

    private final int mName;

    private final int mContentDescription;

    private final int mGlyph;

    private final int mShowAsAction;

    private final boolean mUseImage;

    /**
     * @param id                 the menu item id
     * @param name               string resource of the title
     * @param contentDescription string resource read out for the glyph
     * @param glyph              drawable resource of the glyph
     * @param showAsAction       a MenuItem.SHOW_AS_ACTION_* value
     * @param useImage           true for a glyph button, false for a text item
     */
    public ParcelableMenuItem(int id, int name, int contentDescription, int glyph, int showAsAction, boolean useImage)
    {
        mId = id;
        mName = name;
        mContentDescription = contentDescription;
        mGlyph = glyph;
        mShowAsAction = showAsAction;
        mUseImage = useImage;
    }

    protected ParcelableMenuItem(Parcel in)
    {
        mId = in.readInt();
        mName = in.readInt();
        mContentDescription = in.readInt();
        mGlyph = in.readInt();
        mShowAsAction = in.readInt();
        mUseImage = in.readByte() != 0;
    }

    public int getId()
    {
        return mId;
    }

    public int getName()
    {
        return mName;
    }

    public int getContentDescription()
    {
        return mContentDescription;
    }

    public int getGlyph()
    {
        return mGlyph;
    }

    public int getShowAsAction()
    {
        return mShowAsAction;
    }

    public boolean useImage()
    {
        return mUseImage;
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
        dest.writeInt(mId);
        dest.writeInt(mName);
        dest.writeInt(mContentDescription);
        dest.writeInt(mGlyph);
        dest.writeInt(mShowAsAction);
        dest.writeByte((byte) (mUseImage ? 1 : 0));
    }

    public static final Parcelable.Creator<ParcelableMenuItem> CREATOR = new Parcelable.Creator<ParcelableMenuItem>()
    {
        @Override
        public ParcelableMenuItem createFromParcel(Parcel source)
        {
            return new ParcelableMenuItem(source);
        }

        @Override
        public ParcelableMenuItem[] newArray(int size)
        {
            return new ParcelableMenuItem[size];
        }
    };
}
