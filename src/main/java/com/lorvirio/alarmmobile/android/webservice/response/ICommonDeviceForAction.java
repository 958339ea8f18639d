package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A device a command can name: the id the command carries and the name shown for it.
 */
public interface ICommonDeviceForAction
{
    int getCommonDeviceId();

    String getCommonDeviceName();
}
