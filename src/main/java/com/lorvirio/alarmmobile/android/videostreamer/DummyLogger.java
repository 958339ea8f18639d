/*
 * No-op logger that AlarmVideoLogger starts with; every call is dropped.
 */
package com.lorvirio.alarmmobile.android.videostreamer;

public class DummyLogger implements VideoLibraryLogger {
	@Override
	public void d(String message) {}

	@Override
	public void e(String message) {}

	@Override
	public void e(Throwable t, String message) {}

	@Override
	public void w(String message) {}

	@Override
	public void w(Throwable t, String message) {}

	/**
	 * Returning false makes AlarmVideoLogger skip logging entirely.
	 */
	@Override
	public boolean isDebug() { return false; }
}
