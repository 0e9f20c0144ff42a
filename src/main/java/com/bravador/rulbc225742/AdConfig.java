package com.bravador.rulbc225742;

/**
 * Settings shared by the package: the kinds of ad and the listener that hears their events.
 */
public class AdConfig {
	/**
	 * The kinds of ad; Main caches one JSON for each.
	 */
	public enum AdType {
		/**
		 * Main.deleteJson uses these constant names as cache keys, so renaming one leaves its
		 * cached JSON behind.
		 */
		interstitial, appwall, landing_page, video, overlay, smartwall
	}

	private static AdListener adListener;

	public static AdListener getAdListener() {
		return adListener;
	}

	/**
	 * The app hands its listener in here.
	 */
	public static void setAdListener(AdListener listener) {
		adListener = listener;
	}
}
