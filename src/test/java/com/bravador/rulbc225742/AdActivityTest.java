/*
 * Robolectric tests of AdActivity for each ad kind, driven through the intents and reflection
 * helpers in Ads. Each test starts with a tracked host screen, an Airpush listener wrapped so
 * heard records every call, and AD as the current markup. The tests play the web engine or media
 * player by calling the clients and listeners the shadows hold, and idle the main looper so
 * handler messages arrive before finishing, dialogs and heard are checked.
 */
package com.bravador.rulbc225742;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowVideoView;

import com.activity.common.ActivityTracker;
import com.ads.interstitial.AdManager;
import com.ads.interstitial.AdManager.AdNetwork;
import com.dorvalia.adapters.AirpushAds;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
	private static final String AD = "<html><body>ad</body></html>";
	/**
	 * The first URL is wrapped in CDATA and whitespace, so the parser must return its text and
	 * trim it; the second MediaFile must be ignored.
	 */
	private static final String VAST = "<VAST><Ad><MediaFile>\n <![CDATA[http://ads.test/a.mp4]]> "
			+ "</MediaFile><MediaFile>http://ads.test/b.mp4</MediaFile></Ad></VAST>";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Names of the listener calls in order; JUnit makes a new instance, and so a new list, for
	 * each test.
	 */
	private final List<String> heard = new ArrayList<String>();
	private Activity screen;

	/**
	 * The app's part: its tracked screen and its Airpush listener.
	 */
	@Before
	public void setUp() {
		screen = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityTracker.add(screen);
		AdConfig.setAdListener(Ads.listener(heard, AirpushAds.getAirpushListener(screen)));
		AdSession.setCurrentAd(AD);
	}

	private static ViewGroup content(Activity activity) {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	@Test
	public void interstitialShowsOnceItsPageHasLoaded() throws Exception {
		AdActivity activity = Ads.start(Ads.intent("interstitial", null)).get();
		// Straight after start the latest dialog is the progress dialog shown while the page
		// loads.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		MraidView view = Ads.webView(activity);
		assertEquals(AD, shadowOf(view).getLastLoadDataWithBaseURL().data);

		// Airpush is marked ready first, so showing the ad can be seen to set it back to false.
		AdManager.adEnabled.put(AdNetwork.Airpush, true);
		Ads.finishPage(view);
		assertFalse(progress.isShowing());
		assertSame(view.getParent(), content(activity).getChildAt(0));
		assertEquals(Arrays.asList("onAdShowing"), heard);
		assertFalse(AdManager.adEnabled.get(AdNetwork.Airpush));
	}

	@Test
	public void interstitialCloseIsQuietAndFailuresTellTheListener() throws Exception {
		AdActivity activity = Ads.start(Ads.intent("interstitial", null)).get();
		((MraidView) shadowOf(Ads.webView(activity)).getJavascriptInterface("mraid")).close();
		Ads.idle();
		assertTrue(activity.isFinishing());
		assertTrue(heard.isEmpty());

		activity = Ads.start(Ads.intent("interstitial", null)).get();
		MraidView view = Ads.webView(activity);
		// onPageFinished still arrives after the error and must not count as a load; the view's
		// failed flag keeps it from sending 0.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "offline", null);
		Ads.finishPage(view);
		assertTrue(activity.isFinishing());
		// With no markup the view reports failure from its constructor, so the activity is already
		// finishing after start; this is the second onAdError.
		AdSession.setCurrentAd(null);
		assertTrue(Ads.start(Ads.intent("interstitial", null)).get().isFinishing());
		assertEquals(Arrays.asList("onAdError", "onAdError"), heard);
	}

	@Test
	public void destroyingReportsTheCloseAndClearsTheAd() throws Exception {
		// Creating Main makes it the latest instance, the one read when the ad closes.
		Main main = new Main(screen);
		SharedPreferences cache = screen.getSharedPreferences(Main.PREFERENCES, 0);
		// Two cached JSONs, so the test can see that closing a plain interstitial removes only its
		// own.
		cache.edit().putString("interstitial", "{}").putString("smartwall", "{}").commit();
		ActivityController<AdActivity> controller = Ads.start(Ads.intent("interstitial", null));
		MraidView view = Ads.webView(controller.get());
		// A second activity is started before the first is destroyed, to show that each activity
		// destroys only its own web view.
		MraidView newer = Ads.webView(Ads.start(Ads.intent("interstitial", null)).get());
		controller.destroy();
		assertEquals(Arrays.asList("onAdClosed"), heard);
		assertTrue(screen.isFinishing());
		assertFalse(cache.contains("interstitial"));
		assertTrue(cache.contains("smartwall"));
		assertNull(AdSession.getCurrentAd());
		assertTrue(shadowOf(view).wasDestroyCalled());
		assertFalse(shadowOf(newer).wasDestroyCalled());

		// With the smartwall flag set, the close removes the smartwall JSON instead and resets the
		// flag.
		main.setSmartWallAd(true);
		AdSession.setCurrentAd(AD);
		Ads.start(Ads.intent("interstitial", null)).destroy();
		assertFalse(cache.contains("smartwall"));
		assertFalse(main.isSmartwallAd());
		// An EULA launch shows no ad, so its destroy adds nothing: heard still holds just the two
		// onAdClosed calls.
		Ads.start(Ads.intent("eula", "EULA")).destroy();
		assertEquals(2, heard.size());
	}

	/**
	 * Plays the web engine's part for the dialog in field, which then shows instead of the
	 * progress dialog.
	 */
	private static Dialog show(ActivityController<AdActivity> controller, String field)
			throws Exception {
		Dialog progress = ShadowDialog.getLatestDialog();
		Dialog dialog = (Dialog) Ads.get(controller.get(), field);
		assertFalse(dialog.isShowing());
		Ads.finishPage(Ads.webView(dialog));
		assertTrue(dialog.isShowing());
		assertFalse(progress.isShowing());
		return dialog;
	}

	@Test
	public void appWallShowsUnderAWakeLockAndBackOrCloseEndsIt() throws Exception {
		ActivityController<AdActivity> controller = Ads.start(Ads.intent("appwall", null));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		Dialog dialog = show(controller, "appWallDialog");
		assertEquals(AD, shadowOf(Ads.webView(dialog)).getLastLoadDataWithBaseURL().data);
		// Back goes to the activity, not the dialog, and still ends the app wall.
		controller.get().onBackPressed();
		assertFalse(dialog.isShowing());
		assertTrue(controller.get().isFinishing());

		controller = Ads.start(Ads.intent("appwall", null));
		Ads.webView(show(controller, "appWallDialog")).close();
		Ads.idle();
		assertTrue(controller.get().isFinishing());
	}

	/**
	 * An http(s) link opens at once; others ask first, and either answer finishes.
	 */
	@Test
	public void landingPageLinksOpenAtOnceOrAfterAsking() throws Exception {
		// One link per kind: http(s), market and another scheme; for i above 0 the index also
		// picks which button answers.
		String[] links = { "https://ads.test/", "market://details?id=app", "tel:123" };
		for (int i = 0; i < 3; i++) {
			ActivityController<AdActivity> controller = Ads.start(Ads.intent("landing", null));
			Dialog dialog = show(controller, "landingPageDialog");
			MraidView view = Ads.webView(dialog);
			// True means the landing page handling took the link instead of loading it in the
			// view.
			assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, links[i]));
			assertFalse(dialog.isShowing());
			if (i > 0) {
				AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
				ask.onBackPressed();
				assertTrue(ask.isShowing());
				assertFalse(controller.get().isFinishing());
				// Market is answered with Yes and tel with No; only the https and market links may
				// leave a started intent.
				ask.getButton(i == 1 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE)
						.performClick();
				Ads.idle();
			}
			assertTrue(controller.get().isFinishing());
			Intent opened = shadowOf(controller.get()).getNextStartedActivity();
			assertEquals(i < 2 ? links[i] : null, opened == null ? null : opened.getDataString());
		}
	}

	@Test
	public void overlaysStayOnBackAndCloseWhenTheUserLeaves() throws Exception {
		for (int which = 0; which < 4; which++) {
			ActivityController<AdActivity> controller = Ads.start(Ads.overlay(which));
			Dialog dialog = (Dialog) Ads.get(controller.get(), "overlayDialog");
			Ads.finishPage(Ads.webView(dialog));
			// Back on both the activity and the dialog must leave an overlay up; only userLeaving
			// closes it.
			controller.get().onBackPressed();
			dialog.onBackPressed();
			assertTrue(dialog.isShowing());
			assertFalse(controller.get().isFinishing());

			controller.userLeaving();
			assertFalse(dialog.isShowing());
			assertTrue(controller.get().isFinishing());
		}
	}

	/**
	 * Starts a video on a VAST document in a file, or on a missing file.
	 */
	private VideoView play(String vast) throws Exception {
		// A new folder on each call; with vast null the file is never written, so the uri names a
		// missing file.
		File file = new File(folder.newFolder(), "vast.xml");
		if (vast != null) {
			Files.write(file.toPath(), vast.getBytes("UTF-8"));
		}
		ViewGroup layout = content(Ads.start(Ads.intent("video", null).setData(Uri.fromFile(file)))
				.get());
		return (VideoView) ((VpaidLayout) layout.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void videoPlaysTheFirstMediaFileUntilItCompletes() throws Exception {
		VideoView view = play(VAST);
		ShadowVideoView video = shadowOf(view);
		Dialog progress = ShadowDialog.getLatestDialog();
		// The URI is set as soon as the document is read, while the progress dialog still shows;
		// playing waits for prepared.
		assertEquals("http://ads.test/a.mp4", video.getVideoURIString());
		assertTrue(progress.isShowing());
		video.getOnPreparedListener().onPrepared(null);
		assertFalse(progress.isShowing());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		video.getOnCompletionListener().onCompletion(null);
		Ads.idle();
		assertTrue(((Activity) view.getContext()).isFinishing());
		assertTrue(heard.isEmpty());
	}

	@Test
	public void aVideoThatCannotPlayFinishesWithAnError() throws Exception {
		// No MediaFile, a document that fails to parse and a missing file each end the activity at
		// once with an error.
		for (String vast : Arrays.asList("<VAST><Ad/></VAST>", "no < xml", null)) {
			assertTrue(((Activity) play(vast).getContext()).isFinishing());
		}
		VideoView view = play(VAST);
		shadowOf(view).getOnErrorListener().onError(null, 1, 0);
		Ads.idle();
		assertTrue(((Activity) view.getContext()).isFinishing());
		// Three unreadable documents and one player error make four onAdError calls.
		assertEquals(Collections.nCopies(4, "onAdError"), heard);
	}

	/**
	 * Starts AdActivity on an intent of no ad kind and answers its EULA with button.
	 */
	private static void answerEula(int button) throws Exception {
		Activity activity = Ads.start(Ads.intent("eula", "The terms")).get();
		AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("The terms", shadowOf(eula).getMessage());
		// Back must not cancel the EULA.
		eula.onBackPressed();
		assertTrue(eula.isShowing());
		eula.getButton(button).performClick();
		// Alert dialog button clicks go through the dialog's handler, so the looper is idled
		// before the check.
		Ads.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void acceptingTheEulaRecordsItSoTheNextLaunchJustFinishes() throws Exception {
		answerEula(AlertDialog.BUTTON_POSITIVE);
		assertFalse(Main.canShowEula(screen));
		// Resetting drops the earlier dialogs, so a null latest dialog proves the second launch
		// showed none.
		ShadowDialog.reset();
		assertTrue(Ads.start(Ads.intent("eula", "The terms")).get().isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void decliningTheEulaRecordsNothing() throws Exception {
		answerEula(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(Main.canShowEula(screen));
	}
}
