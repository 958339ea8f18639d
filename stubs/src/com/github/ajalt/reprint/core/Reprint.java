/*
 * Stand-in for com.github.ajalt.reprint.core.Reprint (the reprint fingerprint library), which is
 * not served here. It stands for a device without fingerprint hardware.
 */
package com.github.ajalt.reprint.core;

public final class Reprint
{
    /**
     * @return false: the device has no fingerprint hardware
     */
    public static boolean isHardwarePresent()
    {
        return false;
    }
}
