package com.activity.common;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * The app's open activities, so that the end of an ad can close them all.
 */
public class ActivityTracker {
	/**
	 * Static, so every added activity stays here until finishAll; one added twice is kept twice
	 * and finished twice.
	 */
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void add(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes each tracked activity and forgets them.
	 */
	public static void finishAll() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
