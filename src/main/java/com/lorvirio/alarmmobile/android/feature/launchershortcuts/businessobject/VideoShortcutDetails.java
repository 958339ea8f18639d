/*
 * Carries the camera's MAC address as its only payload besides the shortcut id, and sends both
 * through a Parcel. writeToParcel puts the shortcut id first, through the parent, and then the
 * address. The parcel constructor reads them back in that same order.
 */
package com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shortcut that opens the live video of one camera in fullscreen.
 */
public class VideoShortcutDetails extends ShortcutDetails {
    /**
     * ShortcutsFragment builds the shortcut id from this same address, so one camera always maps
     * to one launcher shortcut.
     */
    private final String mMacAddress;

    public VideoShortcutDetails(String shortcutId, String macAddress) {
        super(shortcutId);
        mMacAddress = macAddress;
    }

    protected VideoShortcutDetails(Parcel in) {
        super(in);
        mMacAddress = in.readString();
    }

    /**
     * @return the camera's MAC address
     */
    public String getMacAddress() {
        return mMacAddress;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This must stay after the parent's write. Both values are strings, so swapping the order
        // would make the parcel constructor read the address as the shortcut id and the id as the
        // address.
        dest.writeString(mMacAddress);
    }

    public static final Parcelable.Creator<VideoShortcutDetails> CREATOR = new Parcelable.Creator<VideoShortcutDetails>() {
        @Override
        public VideoShortcutDetails createFromParcel(Parcel source) {
            return new VideoShortcutDetails(source);
        }

        @Override
        public VideoShortcutDetails[] newArray(int size) {
            return new VideoShortcutDetails[size];
        }
    };
}
