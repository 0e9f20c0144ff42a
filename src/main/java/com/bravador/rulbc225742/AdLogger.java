/*
 * Sends the package's debug, info, warning and error lines to Android's log under the one tag
 * AdLogger.
 */
package com.bravador.rulbc225742;

import android.util.Log;

/**
 * Writes the package's log under one tag.
 */
class AdLogger {
	private static final String TAG = "AdLogger";

	/**
	 * Logs the place it was called from.
	 */
	static void log() {
		// Index 0 of a fresh trace is log itself, so index 1 is the method that called it.
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		Log.d(TAG, caller.getClassName() + "." + caller.getMethodName() + ":"
				+ caller.getLineNumber());
	}

	static void logMessage(String message) {
		Log.i(TAG, message);
	}

	static void logError(String message, Throwable throwable) {
		Log.e(TAG, message, throwable);
	}

	static void logException(String message, Throwable throwable) {
		Log.e(TAG, message, throwable);
	}

	static void logWarning(String message, Throwable throwable) {
		Log.w(TAG, message, throwable);
	}
}
