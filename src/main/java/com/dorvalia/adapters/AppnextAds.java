/*
 * Connects AppNext's InterstitialManager to AdManager. registerCallbacks installs handlers that
 * keep AdManager.adEnabled current for AppNext. show displays the interstitial only when that
 * entry is true or when force is set. The close and error callbacks also finish every activity
 * that ActivityTracker holds.
 */
package com.dorvalia.adapters;

import android.app.Activity;
import android.content.Context;

import com.ads.interstitial.AdManager;
import com.activity.common.ActivityTracker;
import com.appnext.appnextinterstitial.InterstitialManager;
import com.appnext.appnextinterstitial.OnAdClicked;
import com.appnext.appnextinterstitial.OnAdClosed;
import com.appnext.appnextinterstitial.OnAdError;
import com.appnext.appnextinterstitial.OnAdLoaded;

public class AppnextAds implements AdManager.Adapter {
	/**
	 * Asks InterstitialManager for its interstitial; unless force is set, only when adEnabled says
	 * AppNext has one ready.
	 */
	@Override
	public void show(Activity activity, boolean force) {
		// Boolean.TRUE.equals treats a missing entry as false without unboxing null.
		if (force
				|| Boolean.TRUE.equals(AdManager.adEnabled
						.get(AdManager.AdNetwork.AppNext))) {
			InterstitialManager.showInterstitial(activity);
		}
	}

	public static void registerCallbacks(final Context context) {
		InterstitialManager.setOnAdLoadedCallback(new OnAdLoaded() {
			@Override
			public void adLoaded() {
				AdManager.adEnabled.put(
						AdManager.AdNetwork.AppNext, true);
			}
		});

		InterstitialManager.setOnAdClickedCallback(new OnAdClicked() {
			@Override
			public void adClicked() {
				// A click marks the ad as used, so show without force does nothing until another
				// load succeeds.
				AdManager.adEnabled.put(
						AdManager.AdNetwork.AppNext, false);
			}
		});

		InterstitialManager.setOnAdClosedCallback(new OnAdClosed() {
			@Override
			public void onAdClosed() {
				AdManager.adEnabled.put(
						AdManager.AdNetwork.AppNext, false);
				ActivityTracker.finishAll();
			}
		});

		InterstitialManager.setOnAdErrorCallback(new OnAdError() {

			@Override
			public void adError(String error) {
				AdManager.adEnabled.put(
						AdManager.AdNetwork.AppNext, false);
				// An error disables AppNext and closes all tracked activities, the same as a
				// close.
				ActivityTracker.finishAll();
			}
		});
	}
}
