/*
 * Checks, under Robolectric, how the Airpush listener and the Appnext callbacks update the shared
 * static AdManager.adEnabled flags and when they finish the tracked screens. Each test builds
 * screens with screen() before firing the callbacks that InterstitialManager holds in static
 * fields.
 */
package com.dorvalia.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.activity.common.ActivityTracker;
import com.ads.interstitial.AdManager;
import com.ads.interstitial.AdManager.AdNetwork;
import com.appnext.appnextinterstitial.InterstitialManager;
import com.bravador.rulbc225742.AdConfig.AdType;
import com.bravador.rulbc225742.AdListener;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {
	/**
	 * A screen of the app, tracked as the app tracks its screens.
	 */
	private static Activity screen() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityTracker.add(screen);
		// The tests call InterstitialManager's static callbacks after this, so screen() must run
		// before any of them fire.
		AppnextAds.registerCallbacks(screen);
		return screen;
	}

	private static boolean ready(AdNetwork network) {
		// Unboxes the stored Boolean, so a network with no entry would throw rather than read as
		// false.
		return AdManager.adEnabled.get(network);
	}

	@Test
	public void airpushListenerKeepsItsStateAndItsCloseFinishesTheScreens() {
		Activity screen = screen();
		AdListener listener = AirpushAds.getAirpushListener(screen);
		listener.onAdCached(AdType.interstitial);
		assertTrue(ready(AdNetwork.Airpush));
		listener.onAdShowing();
		assertFalse(ready(AdNetwork.Airpush));
		// An "Ad already in CACHE" error counts as ready, while any other error such as "timeout"
		// clears readiness.
		listener.onAdError("Ad already in CACHE");
		assertTrue(ready(AdNetwork.Airpush));
		listener.onAdError("timeout");
		assertFalse(ready(AdNetwork.Airpush));

		listener.onAdClosed();
		assertTrue(screen.isFinishing());
		screen = screen();
		// Each call gives a new listener, yet the old one's close still finishes the newer screen,
		// so closing acts on tracked screens rather than on the listener's own.
		assertNotSame(listener, AirpushAds.getAirpushListener(screen));
		listener.onCloseListener();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void noAirpushAdShowsAppNextOnlyWhenItIsReady() {
		// Airpush and AppNext fall back to each other.
		assertEquals(AdNetwork.AppNext, AdManager.nextAdapter(AdNetwork.Airpush));
		assertEquals(AdNetwork.Airpush, AdManager.nextAdapter(AdNetwork.AppNext));
		Activity screen = screen();
		AdListener listener = AirpushAds.getAirpushListener(screen);
		InterstitialManager.onAdClicked.adClicked();
		// AppNext was cleared by the click, so nothing is shown and the screen stays open.
		listener.noAdListener();
		assertFalse(ready(AdNetwork.Airpush));
		assertFalse(screen.isFinishing());

		// The stand-in, with no ad server, answers the show with an error.
		InterstitialManager.onAdLoaded.adLoaded();
		// AppNext is now ready, so it is shown; its error clears it and finishes the screen.
		listener.noAdListener();
		assertFalse(ready(AdNetwork.AppNext));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void appNextCallbacksKeepItsStateAndItsCloseFinishesTheScreens() {
		Activity screen = screen();
		InterstitialManager.onAdLoaded.adLoaded();
		assertTrue(ready(AdNetwork.AppNext));
		InterstitialManager.onAdClicked.adClicked();
		assertFalse(ready(AdNetwork.AppNext));
		assertFalse(screen.isFinishing());
		InterstitialManager.onAdLoaded.adLoaded();
		// Closing clears a freshly loaded AppNext and finishes the screen.
		InterstitialManager.onAdClosed.onAdClosed();
		assertFalse(ready(AdNetwork.AppNext));
		assertTrue(screen.isFinishing());
	}
}
