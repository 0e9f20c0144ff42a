package com.bravador.rulbc225742;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Full-screen dialog that shows the current app wall ad once its page has loaded.
 */
class AppWallDialog extends OverlayDialog {
	AppWallDialog(Activity activity, ProgressDialog progressDialog) {
		super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen,
				progressDialog);
		// Reads the session's ad now, so it must be set before this dialog is built.
		setContentView(new MraidView(activity, AdSession.getCurrentAd(), handler));
	}
}
