/*
 * Marks an open/close shortcut as aimed at a garage door. The shortcut id, device id and desired
 * state live in OpenCloseDeviceShortcutDetails and ShortcutDetails, which also write the parcel.
 * This subclass adds the CREATOR, so unparceling rebuilds this exact type.
 */
package com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shortcut that sends one command to one garage door.
 */
public class GarageDoorShortcutDetails extends OpenCloseDeviceShortcutDetails {

    public GarageDoorShortcutDetails(String shortcutId, int deviceId, int desiredState) {
        super(shortcutId, deviceId, desiredState);
    }

    protected GarageDoorShortcutDetails(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GarageDoorShortcutDetails> CREATOR = new Parcelable.Creator<GarageDoorShortcutDetails>() {
        @Override
        public GarageDoorShortcutDetails createFromParcel(Parcel source) {
            // The parent constructors do all the reading, in the order their writeToParcel wrote
            // it: shortcut id, then device id, then desired state.
            return new GarageDoorShortcutDetails(source);
        }

        @Override
        public GarageDoorShortcutDetails[] newArray(int size) {
            return new GarageDoorShortcutDetails[size];
        }
    };
}
