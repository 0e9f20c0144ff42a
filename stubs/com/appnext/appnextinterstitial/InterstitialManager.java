package com.appnext.appnextinterstitial;

import android.app.Activity;

/**
 * Stand-in for the Appnext interstitial SDK, an ad service that is not rebuilt here. It keeps
 * the callbacks that the app sets, where a test can fire them as the network would, and with no
 * ad server to ask, it answers every show with an error.
 */
public class InterstitialManager {
	public static OnAdLoaded onAdLoaded;
	public static OnAdClicked onAdClicked;
	public static OnAdClosed onAdClosed;
	public static OnAdError onAdError;

	public static void setOnAdLoadedCallback(OnAdLoaded callback) {
		onAdLoaded = callback;
	}

	public static void setOnAdClickedCallback(OnAdClicked callback) {
		onAdClicked = callback;
	}

	public static void setOnAdClosedCallback(OnAdClosed callback) {
		onAdClosed = callback;
	}

	public static void setOnAdErrorCallback(OnAdError callback) {
		onAdError = callback;
	}

	public static void showInterstitial(Activity activity) {
		if (onAdError != null) {
			onAdError.adError("No ad server");
		}
	}
}
