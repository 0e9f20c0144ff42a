/*
 * Translates the ad SDK's AdListener callbacks into AdManager state. Callbacks record in
 * AdManager.adEnabled whether the Airpush network has an ad ready, and close events finish every
 * activity that ActivityTracker holds. When no ad is available, launchAirpush hands the activity
 * to the next network's adapter. A single listener is cached in static fields and reused while the
 * same activity asks for it.
 */
package com.dorvalia.adapters;

import android.app.Activity;
import android.content.Context;

import com.ads.interstitial.AdManager;
import com.activity.common.ActivityTracker;
import com.bravador.rulbc225742.AdConfig;
import com.bravador.rulbc225742.AdListener;

public class AirpushAds {

	static void logMessage(Context context, String message) {
		// Logging is disabled.
	}

	/**
	 * One listener is kept, built for the activity that last asked for it.
	 */
	static AdListener adListener;
	static Activity listenerActivity;

	/**
	 * Later calls with the same activity return the cached listener; a different activity gets a
	 * new one, so callbacks never use a finished earlier activity.
	 */
	public static AdListener getAirpushListener(final Activity activity) {
		if (adListener != null && listenerActivity == activity)
			return adListener;
		listenerActivity = activity;
		adListener = new AdListener() {

			@Override
			public void onIntegrationError(String message) {
				logMessage(activity, "onIntegrationError" + message);
			}

			@Override
			public void onCloseListener() {
				logMessage(activity, "onCloseListener");
				// Finishes every activity ActivityTracker holds, not only the one passed in.
				ActivityTracker.finishAll();
			}

			@Override
			public void onAdShowing() {
				// The shown ad is used up, so the network is marked as not ready.
				AdManager.adEnabled.put(
						AdManager.AdNetwork.Airpush, false);
				logMessage(activity, "onAdShowing");
			}

			@Override
			public void onAdLoadingListener() {
				logMessage(activity, "onAdLoadingListener");
			}

			@Override
			public void onAdLoadedListener() {
				logMessage(activity, "onAdLoadedListener");
			}

			@Override
			public void onAdExpandedListner() {
				logMessage(activity, "onAdExpandedListner");
			}

			@Override
			public void onAdError(String message) {
				// An error message that mentions cache in any letter case counts as an ad already
				// stored and enables the network. Any other error disables it. A null message
				// throws at this line.
				if (message.toLowerCase().contains("cache")) {
					AdManager.adEnabled.put(
							AdManager.AdNetwork.Airpush, true);
					logMessage(activity, "Already Cached");
				} else {
					AdManager.adEnabled.put(
							AdManager.AdNetwork.Airpush, false);
					logMessage(activity, "onAdError");
				}
			}

			@Override
			public void onAdClosed() {
				logMessage(activity, "onAdClosed");
				ActivityTracker.finishAll();
			}

			@Override
			public void onAdClickedListener() {
				logMessage(activity, "onAdClickedListener");
			}

			@Override
			public void onAdCached(AdConfig.AdType type) {
				AdManager.adEnabled.put(
						AdManager.AdNetwork.Airpush, true);
				logMessage(activity, "onAdCached");
			}

			@Override
			public void noAdListener() {
				AdManager.adEnabled.put(
						AdManager.AdNetwork.Airpush, false);

				logMessage(activity, "noAdListener");
				// With no ad available, control falls through to the next network in AdManager's
				// order.
				launchAirpush(activity);
			}
		};
		return adListener;
	}

	public static void launchAirpush(Activity activity) {
		// nextAdapter picks the network that follows Airpush. show is called with force false, so
		// that adapter may decline when it has nothing ready.
		AdManager.getAdapter(AdManager.nextAdapter(
				AdManager.AdNetwork.Airpush)).show(activity, false);
	}
}
