package com.bravador.rulbc225742;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view that shows one ad's markup and tells the handler: 0 when the page has finished
 * loading, -4 when it fails or there is no markup, -3 when the ad calls mraid.close().
 */
@SuppressLint({ "SetJavaScriptEnabled", "ViewConstructor" })
class MraidView extends WebView {
	private final Handler handler;
	private boolean failed;

	MraidView(Context context, String ad, final Handler handler) {
		super(context);
		this.handler = handler;
		getSettings().setJavaScriptEnabled(true);
		// Exposes close() to the page's script as mraid.close(); only methods marked
		// @JavascriptInterface can be reached.
		addJavascriptInterface(this, "mraid");
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// A page that failed still finishes; it was reported already.
				if (!failed) {
					handler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				failed = true;
				handler.sendEmptyMessage(-4);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return openLink(url);
			}
		});
		// With no markup, failure is reported and nothing loads, so no 0 follows. The message is
		// queued, so the handler runs only after construction.
		if (ad == null) {
			handler.sendEmptyMessage(-4);
		} else {
			loadDataWithBaseURL(null, ad, "text/html", "UTF-8", null);
		}
	}

	/**
	 * A link tapped in the ad; true when it is handled here, false to load it in this view.
	 */
	boolean openLink(String url) {
		// Subclasses override this to take links themselves, as LandingPageDialog does.
		return false;
	}

	/**
	 * The ad's mraid.close().
	 */
	@JavascriptInterface
	public void close() {
		handler.sendEmptyMessage(-3);
	}
}
