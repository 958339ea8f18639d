package com.lorvirio.alarmmobile.android.listener;

/**
 * Told when the user operates a command control (a button or check box of a device).
 *
 * @param <T> the kind of control
 */
public interface CommandControlActionListener<T>
{
    void onCommandControlInteraction(T control);
}
