package com.ads.interstitial;

import java.util.EnumMap;
import java.util.Map;

import android.app.Activity;

import com.dorvalia.adapters.AppnextAds;

/**
 * The app's ad networks in the order they are tried, whether each has an ad ready, and the
 * adapter that shows each.
 */
public class AdManager {
	/**
	 * The networks, in the order of the waterfall.
	 */
	public enum AdNetwork {
		/**
		 * Declaration order is the waterfall order that nextAdapter walks, so reordering or adding
		 * a network changes who comes next.
		 */
		Airpush, AppNext
	}

	/**
	 * True where that network has an ad ready.
	 */
	public static Map<AdNetwork, Boolean> adEnabled = new EnumMap<AdNetwork, Boolean>(
			AdNetwork.class);

	/**
	 * Shows one network's ads.
	 */
	public interface Adapter {
		/**
		 * Unless force is set, shows only when adEnabled says the network has an ad ready.
		 */
		void show(Activity activity, boolean force);
	}

	/**
	 * The network after this one, wrapping round to the first.
	 */
	public static AdNetwork nextAdapter(AdNetwork network) {
		AdNetwork[] networks = AdNetwork.values();
		// The modulo wraps the last network round to the first: with two networks, AppNext
		// (ordinal 1) gives (1 + 1) % 2 = 0, which is Airpush.
		return networks[(network.ordinal() + 1) % networks.length];
	}

	/**
	 * Airpush has no adapter: its ads come through AdActivity.
	 */
	public static Adapter getAdapter(AdNetwork network) {
		// Makes a new adapter on every call; callers must allow for null when given Airpush.
		return network == AdNetwork.AppNext ? new AppnextAds() : null;
	}
}
