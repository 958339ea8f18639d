package com.lorvirio.alarmmobile.android.util;

import java.util.Set;

/**
 * Something that knows which device ids have a command in progress (polled for until the device
 * reports the new state).
 */
public interface PollingIdProvider
{
    Set<Integer> getPollingIds();

    boolean isPolling();

    boolean isPollingForId(int id);
}
