package com.lorvirio.alarmmobile.android.presenter;

/**
 * The client of a presenter that sends no requests of its own.
 */
public interface AlarmNoClient extends AlarmClient
{
}
