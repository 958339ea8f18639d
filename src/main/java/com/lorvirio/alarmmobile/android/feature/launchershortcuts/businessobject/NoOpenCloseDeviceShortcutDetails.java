package com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject;

/**
 * The shortcut type of open/close device screens that offer no launcher shortcuts (access
 * control). It only fills the screen's type parameter and is never created, so it has no
 * parcel creator.
 */
public final class NoOpenCloseDeviceShortcutDetails extends OpenCloseDeviceShortcutDetails {

    private NoOpenCloseDeviceShortcutDetails() {
        super((String) null, -1, -1);
    }
}
