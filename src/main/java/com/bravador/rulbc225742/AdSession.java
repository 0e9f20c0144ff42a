package com.bravador.rulbc225742;

/**
 * Holds the HTML markup of the ad on show.
 */
class AdSession {
	private static String currentAd;

	static String getCurrentAd() {
		return currentAd;
	}

	/**
	 * Static, so each call replaces the markup that any view built afterwards loads.
	 */
	static void setCurrentAd(String ad) {
		currentAd = ad;
	}
}
