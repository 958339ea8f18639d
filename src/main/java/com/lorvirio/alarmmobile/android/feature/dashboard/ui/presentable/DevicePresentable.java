package com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable;

/**
 * A dashboard-facing view of one device. S is the type returned by getDeviceStatus.
 */
public interface DevicePresentable<S> {

    CharSequence getDeviceDescription();

    int getIconHd();

    int getDeviceStatusColor();

    CharSequence getDeviceStatusDescription();

    S getDeviceStatus();

    int getDeviceStatusDescriptionColor();

    int getId();

    boolean supportsRemoteControl();

    /** Some devices like locks have a notion of an error that needs to be shown in addition to status. */
    boolean hasDeviceErrorText();

    /**
     * Only meaningful when hasDeviceErrorText returns true.
     */
    int getDeviceErrorStringResId();

    /** Does this device have a local desired state? */
    boolean isDevicePolling();

    /** Is this device inop / offline / not operating correctly? */
    boolean isInMalfunction();

    boolean isEnabled();
}
