package com.lorvirio.alarmmobile.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.util.collection.ResTuple;

/**
 * The resources of a command button: those of ResTuple (icon, HD icon, colour, label; the text
 * colour is ResTuple's colorText) plus the disabled colours and the type of the button.
 */
public class CommandControlResTuple extends ResTuple
{
    // Colour of the disabled button.
    public final int colorDisabled;

    // The button's type, which ButtonsAdapter compares with the type mapped from the device's
    // state, such as 0 open and 2 close for a garage door.
    public final int type;

    // Colour of the label of the enabled and of the disabled button.
    public final int textColor;
    public final int textColorDisabled;

    public CommandControlResTuple(int icon, int iconHd, int color, int colorDisabled, String str, int type,
                                  int textColor, int textColorDisabled)
    {
        super(icon, iconHd, color, textColor, str);
        this.colorDisabled = colorDisabled;
        this.type = type;
        this.textColor = textColor;
        this.textColorDisabled = textColorDisabled;
    }

    protected CommandControlResTuple(Parcel in)
    {
        super(in);
        this.colorDisabled = in.readInt();
        this.type = in.readInt();
        this.textColor = in.readInt();
        this.textColorDisabled = in.readInt();
    }

    /**
     * ResTuple's fields first, then this class's, in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.colorDisabled);
        dest.writeInt(this.type);
        dest.writeInt(this.textColor);
        dest.writeInt(this.textColorDisabled);
    }

    public static final Parcelable.Creator<CommandControlResTuple> CREATOR = new Parcelable.Creator<CommandControlResTuple>()
    {
        @Override
        public CommandControlResTuple createFromParcel(Parcel source)
        {
            return new CommandControlResTuple(source);
        }

        @Override
        public CommandControlResTuple[] newArray(int size)
        {
            return new CommandControlResTuple[size];
        }
    };
}
