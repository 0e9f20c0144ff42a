/*
 * Drives one AdActivity launch from command-line properties: it checks kind and file, sets up a
 * tracked host screen, a Main and a recording listener, starts the activity, fakes the
 * page-finished or player-prepared callback, then prints the views, dialogs and state before and
 * after destroy. Video reads the VAST file through the intent's data uri; the other kinds put the
 * file's text in AdSession.
 */
package com.bravador.rulbc225742;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import com.activity.common.ActivityTracker;
import com.dorvalia.adapters.AirpushAds;
import com.dorvalia.adapters.AppnextAds;
import com.lanvotro.holder.MainHolder;

/**
 * The start: Robolectric hosts AdActivity on an ad that the user gives, this plays Android's and
 * the app's part, and prints what the screen shows; it asserts nothing.
 * mvn -B -q test -Dtest=AdActivityStart -Dkind=&lt;kind&gt; -Dad=&lt;file&gt;
 */
@RunWith(RobolectricTestRunner.class)
public class AdActivityStart {
	/**
	 * landing is this harness's name for the landing page kind; eula starts AdActivity with no ad
	 * kind and the file's text as the EULA.
	 */
	private static final List<String> KINDS = Arrays.asList("interstitial", "appwall",
			"landing", "video", "overlay", "eula");

	@Test
	public void start() throws Exception {
		String kind = System.getProperty("kind");
		// A missing ad property becomes the path "null" through String.valueOf, which then fails
		// the readable-file check instead of throwing.
		File file = new File(String.valueOf(System.getProperty("ad"))).getAbsoluteFile();
		if (!KINDS.contains(kind)) {
			System.out.println("Unknown kind " + kind + ": give one of " + KINDS);
			return;
		}
		if (!file.isFile() || !file.canRead()) {
			System.out.println("Cannot read the ad file " + file);
			return;
		}
		String ad = new String(Files.readAllBytes(file.toPath()), "UTF-8");

		// The app's part: its screen, its Main and its listeners.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// The screen is tracked so that an ad's close, which finishes tracked activities, shows in
		// the last line printed.
		ActivityTracker.add(screen);
		MainHolder.mainInstance = new Main(screen);
		List<String> heard = new ArrayList<String>();
		// The proxy records each listener call's name in heard before passing it on to Airpush's
		// listener for the screen.
		AdConfig.setAdListener(Ads.listener(heard, AirpushAds.getAirpushListener(screen)));
		AppnextAds.registerCallbacks(screen);

		Intent intent = Ads.intent(kind, ad);
		if (kind.equals("video")) {
			intent.setData(Uri.fromFile(file));
		} else {
			AdSession.setCurrentAd(ad);
		}
		// Ads.start runs the activity through setup, so its dialogs and content exist before the
		// faked callbacks below.
		ActivityController<AdActivity> controller = Ads.start(intent);
		AdActivity activity = controller.get();
		View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

		// Android's part: the web engine finishes the page, or the player is prepared.
		if (kind.equals("video")) {
			// The VideoView is the first child of the VpaidLayout in content; it has no prepared
			// listener when the VAST gave no media file.
			ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) content).getChildAt(0));
			if (video.getOnPreparedListener() != null) {
				video.getOnPreparedListener().onPrepared(null);
			}
		} else if (!kind.equals("eula")) {
			// The interstitial's web view belongs to the activity; the other kinds' sit in the
			// dialog held in the named AdActivity field.
			String field = kind.equals("appwall") ? "appWallDialog"
					: kind.equals("landing") ? "landingPageDialog" : "overlayDialog";
			Ads.finishPage(kind.equals("interstitial") ? Ads.webView(activity)
					: Ads.webView((Dialog) Ads.get(activity, field)));
		}

		// Content is fetched again because the callbacks may have replaced the activity's view.
		content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("Content view: " + describe(content));
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println("Dialog " + dialog.getClass().getSimpleName()
					+ (dialog.isShowing() ? " showing" : " dismissed")
					+ (dialog instanceof OverlayDialog ? ": " + describe(Ads.webView(dialog))
							: dialog instanceof EulaDialog ? ": "
									+ shadowOf((AlertDialog) dialog).getMessage() : ""));
		}
		System.out.println("AdActivity finishing: " + activity.isFinishing());
		// Destroy comes before the last two lines because the close is reported and the app's
		// screen finished on destroy.
		controller.destroy();
		System.out.println("Listener heard: " + heard);
		System.out.println("App's screen finished: " + screen.isFinishing());
	}

	/**
	 * Describes a view for the printout, walking down first children until an MraidView, a
	 * VpaidLayout or a leaf view.
	 */
	private static String describe(View view) {
		if (view instanceof MraidView) {
			return "MraidView with markup of "
					+ shadowOf((MraidView) view).getLastLoadDataWithBaseURL().data.length()
					+ " characters";
		}
		if (view instanceof VpaidLayout) {
			ShadowVideoView video = shadowOf((VideoView) ((VpaidLayout) view).getChildAt(0));
			return "VpaidLayout with video " + video.getVideoURIString()
					+ (video.getCurrentVideoState() == ShadowVideoView.START ? ", playing" : "");
		}
		if (view instanceof ViewGroup) {
			return view.getClass().getSimpleName() + " holding "
					+ describe(((ViewGroup) view).getChildAt(0));
		}
		return view == null ? "nothing" : view.getClass().getSimpleName();
	}
}
