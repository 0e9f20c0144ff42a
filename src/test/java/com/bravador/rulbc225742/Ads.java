package com.bravador.rulbc225742;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper. AdActivity's intents take their hidden strings from AdActivity's own
 * decodeString, called by reflection with AdActivity's arguments; they are never printed.
 */
class Ads {
	/**
	 * A field that AdActivity keeps to itself; activity is null for a static one.
	 */
	static Object get(AdActivity activity, String name) throws Exception {
		// getDeclaredField finds only fields declared in AdActivity itself; setAccessible lets
		// private ones be read.
		Field field = AdActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(activity);
	}

	private static int e(int index) throws Exception {
		// A byte from AdActivity's static array, sign-extended, so the result lies between -128
		// and 127.
		return ((byte[]) get(null, "encodedStrings"))[index];
	}

	private static String hidden(int offset, int length, int key) throws Exception {
		Method decode = AdActivity.class.getDeclaredMethod("decodeString", int.class,
				int.class, int.class);
		decode.setAccessible(true);
		// The method is static, so invoke gets null as its target.
		return (String) decode.invoke(null, offset, length, key);
	}

	/**
	 * The intent of one of the four overlay kinds, in AdActivity's order.
	 */
	static Intent overlay(int which) throws Exception {
		// An index past 3 throws ArrayIndexOutOfBoundsException.
		String[] kinds = { hidden(114 | 1, e(6), e(74)), hidden(288, 1, e(170)),
				hidden(178, 1, e(170)), hidden(170 | 1, 1, e(170)) };
		return new Intent(RuntimeEnvironment.getApplication(), AdActivity.class).setAction(
				Intent.ACTION_MAIN).putExtra(hidden(-e(66), e(46), -e(2)), kinds[which]);
	}

	/**
	 * The intent of interstitial, appwall, landing, video or overlay; any other kind gets no ad
	 * kind and text as the EULA.
	 */
	static Intent intent(String kind, String text) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class);
		// The same extra name that overlay uses, so every kind is read under one key.
		String kindExtra = hidden(-e(66), e(46), -e(2));
		switch (kind) {
		case "interstitial":
			return intent.setAction(hidden(e(121), e(170), -e(238))).putExtra(kindExtra,
					hidden(306, 1, e(32)));
		case "appwall":
			return intent.setAction(hidden(-e(225), e(58), -e(2))).putExtra(kindExtra,
					hidden(286, e(17), e(17)));
		case "landing":
			return intent.setAction(hidden(284 | 1, e(6), 41 + e(6))).putExtra(kindExtra,
					hidden(112, e(17), e(1)));
		case "video":
			// A video carries no kind extra; its VAST comes from the intent's data, which callers
			// set.
			return intent.setAction(hidden(184, e(1), e(153)));
		case "overlay":
			return overlay(0);
		default:
			// No ad kind is given; the text goes in its own extra, which AdActivity shows as the
			// EULA.
			return intent.setAction(Intent.ACTION_MAIN).putExtra(hidden(176, e(6), -e(28)), text);
		}
	}

	static ActivityController<AdActivity> start(Intent intent) {
		// setup runs create, start, postCreate, resume and visible, so the activity is on screen
		// when returned.
		return Robolectric.buildActivity(AdActivity.class, intent).setup();
	}

	/**
	 * The interstitial's web view.
	 */
	static MraidView webView(AdActivity activity) throws Exception {
		return (MraidView) get(activity, "webView");
	}

	/**
	 * The web view in dialog.
	 */
	static MraidView webView(Dialog dialog) {
		return (MraidView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Plays the web engine's part: the page has finished loading.
	 */
	static void finishPage(WebView view) {
		shadowOf(view).getWebViewClient().onPageFinished(view, null);
		// The handler's messages are queued on the main looper; idling delivers them.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A listener that adds the name of each call to heard, then hands the call on to delegate.
	 */
	static AdListener listener(final List<String> heard, final AdListener delegate) {
		return (AdListener) Proxy.newProxyInstance(AdListener.class.getClassLoader(),
				new Class<?>[] { AdListener.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args)
							throws Exception {
						heard.add(method.getName());
						// args is null for a method with no parameters, which invoke accepts. A
						// delegate that throws reaches the caller wrapped, not as its own
						// exception.
						return method.invoke(delegate, args);
					}
				});
	}
}
