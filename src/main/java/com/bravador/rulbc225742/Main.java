package com.bravador.rulbc225742;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravador.rulbc225742.AdConfig.AdType;

/**
 * The package's state: the EULA acceptance and the JSON cached for each ad type, kept in one
 * SharedPreferences file, and whether the ad on show is a smartwall ad.
 */
public class Main {
	/**
	 * The last one made; AdActivity reads it when an ad closes.
	 */
	static Main main;
	static final String PREFERENCES = "rulbc225742";
	private static final String EULA_ACCEPTED = "eula_accepted";
	private final Context context;
	private boolean smartwallAd;

	public Main(Context context) {
		// The application context, so the Main kept in the static field keeps no activity alive.
		this.context = context.getApplicationContext();
		main = this;
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * True until the EULA is accepted.
	 */
	public static boolean canShowEula(Context context) {
		return !preferences(context).getBoolean(EULA_ACCEPTED, false);
	}

	static void acceptEula(Context context) {
		// apply writes to disk later, but the in-memory value changes at once, so canShowEula sees
		// the acceptance right away.
		preferences(context).edit().putBoolean(EULA_ACCEPTED, true).apply();
	}

	public boolean isSmartwallAd() {
		return smartwallAd;
	}

	public void setSmartWallAd(boolean smartwallAd) {
		this.smartwallAd = smartwallAd;
	}

	/**
	 * Removes the JSON cached for that type, which is kept under the type's name.
	 */
	public void deleteJson(AdType type) {
		// Removing a key that is not there changes nothing.
		preferences(context).edit().remove(type.name()).apply();
	}
}
