package com.lorvirio.alarmmobile.android.videostreamer;

public class AlarmVideoLogger {
	// Dynamic logger is only available to other classes inside this package, called with a certain debug level.
	static void d(String message) {
		if(isDebug()) {
			synchronized (AlarmVideoLogger.class) {
				logger.d(message);
			}
		}
	}

	static void e(String message) {
		if(isDebug()) {
			synchronized (AlarmVideoLogger.class) {
				logger.e(message);
			}
		}
	}

	static void e(Throwable t, String message) {
		if(isDebug()) {
			synchronized (AlarmVideoLogger.class) {
				logger.e(t, message);
			}
		}
	}

	static void w(String message) {
		if(isDebug()) {
			synchronized (AlarmVideoLogger.class) {
				logger.w(message);
			}
		}
	}

	static void w(Throwable t, String message) {
		if(isDebug()) {
			synchronized (AlarmVideoLogger.class) {
				logger.w(t, message);
			}
		}
	}

	static boolean isDebug() {
		return logger.isDebug();
	}

	/**
	 * Passing a logger that is not in debug mode leaves the current logger in place.
	 */
	public static void init(VideoLibraryLogger libClientLogger) {
		// The client's logger is only accepted if it reports being in debug mode.
		if(libClientLogger.isDebug()) {
			synchronized (AlarmVideoLogger.class) {
				logger = libClientLogger;
			}
		}
	}

	/**
	 * Starts as a DummyLogger, whose isDebug() is false, so every logging method does nothing
	 * until init() installs a debug-mode logger.
	 */
	private static VideoLibraryLogger logger = new DummyLogger();

}
