package com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject;

import android.os.Parcel;

/**
 * A shortcut that sends one open/close command (lock, unlock, open, close) to one device. The
 * desired state is the value the device screen's sendOpenCloseCommand takes.
 */
public abstract class OpenCloseDeviceShortcutDetails extends ShortcutDetails {
    private final int mOpenCloseDeviceId;
    private final int mOpenCloseDeviceDesiredState;

    protected OpenCloseDeviceShortcutDetails(String shortcutId, int openCloseDeviceId, int openCloseDeviceDesiredState) {
        super(shortcutId);
        mOpenCloseDeviceId = openCloseDeviceId;
        mOpenCloseDeviceDesiredState = openCloseDeviceDesiredState;
    }

    protected OpenCloseDeviceShortcutDetails(Parcel in) {
        super(in);
        mOpenCloseDeviceId = in.readInt();
        mOpenCloseDeviceDesiredState = in.readInt();
    }

    public int getOpenCloseDeviceId() {
        return mOpenCloseDeviceId;
    }

    public int getOpenCloseDeviceDesiredState() {
        return mOpenCloseDeviceDesiredState;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mOpenCloseDeviceId);
        dest.writeInt(mOpenCloseDeviceDesiredState);
    }
}
