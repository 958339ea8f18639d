package com.lorvirio.alarmmobile.android.util;

/**
 * A device with a name, an id and a status code out of a fixed set of states (locked/unlocked,
 * open/closed and so on). The status code is the key of the device's resources collection.
 */
public interface MultiStateItem
{
    String getItemName();

    int getItemId();

    int getItemStatus();
}
