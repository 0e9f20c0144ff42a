package com.bravador.rulbc225742;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on while an app wall or landing page ad shows.
 */
class WakeLockHelper {
	/**
	 * Kept here so that it stays held; releasing it is left to other code.
	 */
	static PowerManager.WakeLock wakeLock;

	/**
	 * Suppresses the warning for the deprecated SCREEN_DIM_WAKE_LOCK.
	 */
	@SuppressWarnings("deprecation")
	static void acquire(Context context) {
		PowerManager powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// Each call acquires a new lock and overwrites the field.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"rulbc225742:ad");
		wakeLock.acquire();
	}
}
