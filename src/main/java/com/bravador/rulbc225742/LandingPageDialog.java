package com.bravador.rulbc225742;

import android.app.ProgressDialog;

/**
 * Full-screen dialog that shows the current landing page ad once its page has loaded; a link
 * tapped in it goes to AdActivity.showLandingPage.
 */
class LandingPageDialog extends OverlayDialog {
	LandingPageDialog(final AdActivity activity, ProgressDialog progressDialog) {
		super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen,
				progressDialog);
		setContentView(new MraidView(activity, AdSession.getCurrentAd(), handler) {
			@Override
			boolean openLink(String url) {
				// The flags say whether it is a market link and whether it is a web link. A tel:
				// link gives false for both. https: needs its own test because it does not start
				// with http:.
				activity.showLandingPage(url, url.startsWith("market:"),
						url.startsWith("http:") || url.startsWith("https:"));
				// Always true, so this view never loads a link itself.
				return true;
			}
		});
	}
}
