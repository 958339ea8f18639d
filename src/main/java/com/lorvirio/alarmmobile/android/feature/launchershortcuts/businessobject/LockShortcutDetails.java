/*
 * Tags an open/close shortcut as meant for a lock. Its fields, and the writing and reading of the
 * parcel, all come from OpenCloseDeviceShortcutDetails and ShortcutDetails. The CREATOR here makes
 * unparceling give back a LockShortcutDetails.
 */
package com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shortcut that sends one command to one lock.
 */
public class LockShortcutDetails extends OpenCloseDeviceShortcutDetails {

    public LockShortcutDetails(String shortcutId, int deviceId, int desiredState) {
        super(shortcutId, deviceId, desiredState);
    }

    protected LockShortcutDetails(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<LockShortcutDetails> CREATOR = new Parcelable.Creator<LockShortcutDetails>() {
        @Override
        public LockShortcutDetails createFromParcel(Parcel source) {
            // Reading is done by the parent constructors, in the same order their writeToParcel
            // used.
            return new LockShortcutDetails(source);
        }

        @Override
        public LockShortcutDetails[] newArray(int size) {
            return new LockShortcutDetails[size];
        }
    };
}
