/*
 * Holds a fixed set of drawable and color resource ids plus a display string and a polling-time
 * string, and lets the set be passed between Android components as a Parcel. Each public
 * constructor fills the fields it does not take with 0 for ids and null for the polling string,
 * then hands off to the private full constructor. writeToParcel and the Parcel constructor must
 * write and read the fields in the same order, and CREATOR uses the latter to rebuild instances.
 */
package com.lorvirio.alarmmobile.android.util.collection;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A collection of resources.
 */
public class ResTuple implements Parcelable {

    /**
     * Null marks that no polling string was given; Parcel.writeString and readString carry a null
     * through, so a tuple still has a null pollingStr after a round trip.
     */
    protected static final String RES_STRING_UNDEFINED = null;

    // DrawableRes
    public final int icon;
    public final int iconHd;

    // ColorRes
    public final int color;

    // ColorRes - for different styled text color than the main color.
    public final int colorText;

    // ColorRes - for different styled color outside the text than the main color.
    public final int secondaryColor;

    /**
     * The main display string; it can be null, and the Parcel methods keep it null.
     */
    public final String str;

    // Control specific string to display while polling is in progress.
    public final String pollingStr;

    // DrawableRes - background
    public final int background;

    public ResTuple(int icon, int iconHd, int color, int colorText,
                    String str) {
        // Secondary color and background default to 0, which Android never assigns as a resource
        // id, and the polling string defaults to null.
        this(icon, iconHd, color, colorText, 0, str, RES_STRING_UNDEFINED, 0);
    }

    public ResTuple(int icon, int iconHd, int color, int colorText,
                    String str, String pollingStr) {
        this(icon, iconHd, color, colorText, 0, str, pollingStr, 0);
    }

    /**
     * Unlike the other constructors, this one leaves colorText at 0 along with secondaryColor.
     */
    public ResTuple(int icon, int iconHd, int color, String str, int background) {
        this(icon, iconHd, color, 0, 0, str, RES_STRING_UNDEFINED, background);
    }

    public ResTuple(int icon, int iconHd, int color, int colorText,
                    int secondaryColor, String str, int background) {
        this(icon, iconHd, color, colorText, secondaryColor, str, RES_STRING_UNDEFINED, background);
    }

    /**
     * Every public constructor ends here, so apart from the Parcel constructor this is the only
     * place the fields are set.
     */
    private ResTuple(int icon, int iconHd, int color, int colorText,
                     int secondaryColor, String str, String pollingStr, int background) {
        this.icon = icon;
        this.iconHd = iconHd;
        this.color = color;
        this.colorText = colorText;
        this.secondaryColor = secondaryColor;
        this.str = str;
        this.pollingStr = pollingStr;
        this.background = background;
    }

    @Override
    public int describeContents() {
        // 0 means the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores values without names, so this order must match the reads in
        // ResTuple(Parcel) exactly; swapping two writeInt calls would silently swap, for example,
        // icon and color on the receiving side.
        dest.writeInt(this.icon);
        dest.writeInt(this.iconHd);
        dest.writeInt(this.color);
        dest.writeInt(this.colorText);
        dest.writeInt(this.secondaryColor);
        dest.writeString(this.str);
        dest.writeString(this.pollingStr);
        dest.writeInt(this.background);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; CREATOR calls this to rebuild a
     * tuple.
     */
    protected ResTuple(Parcel in) {
        this.icon = in.readInt();
        this.iconHd = in.readInt();
        this.color = in.readInt();
        this.colorText = in.readInt();
        this.secondaryColor = in.readInt();
        this.str = in.readString();
        this.pollingStr = in.readString();
        this.background = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild single ResTuple instances and arrays of them
     * from a Parcel.
     */
    public static final Parcelable.Creator<ResTuple> CREATOR = new Parcelable.Creator<ResTuple>() {
        @Override
        public ResTuple createFromParcel(Parcel source) {
            return new ResTuple(source);
        }

        @Override
        public ResTuple[] newArray(int size) {
            return new ResTuple[size];
        }
    };
}
