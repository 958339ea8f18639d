package com.lorvirio.alarmmobile.android.listener;

/**
 * Told when a device page of a dashboard card is tapped.
 *
 * @param <T> the type of the data handed over (the device status)
 */
public interface CardClickListener<T>
{
    void cardClicked(T customData);
}
