package com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a launcher shortcut asks a screen to do, handed to the screen in its arguments under
 * "SHORTCUT_DETAILS". Every kind carries the id of its launcher shortcut, so that a shortcut whose
 * action is no longer possible can be removed (removeInvalidShortcutAndShowDialog).
 */
public abstract class ShortcutDetails implements Parcelable {
    private final String mShortcutId;

    protected ShortcutDetails(String shortcutId) {
        mShortcutId = shortcutId;
    }

    protected ShortcutDetails(Parcel in) {
        mShortcutId = in.readString();
    }

    /**
     * @return the id the shortcut has with the launcher
     */
    public String getShortcutId() {
        return mShortcutId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses write their own fields after these, in the order their parcel constructor reads
     * them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mShortcutId);
    }
}
