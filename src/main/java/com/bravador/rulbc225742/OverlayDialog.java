package com.bravador.rulbc225742;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

/**
 * Plain dialog over the activity that shows the current ad once its page has loaded; Back cannot
 * cancel it. Its ad's close or failure dismisses it and finishes the activity.
 */
class OverlayDialog extends Dialog {
	private final ProgressDialog progressDialog;

	/**
	 * Receives this dialog's view messages: 0 ready, -3 close, -4 failure.
	 */
	final Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message message) {
			// The full-screen dialogs pass a progress dialog; the plain overlay passes null.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (message.what == 0) {
				show();
			} else {
				// Any other code, -3 or -4, dismisses the dialog and ends the owner activity.
				dismiss();
				getOwnerActivity().finish();
			}
		}
	};

	OverlayDialog(Activity activity) {
		this(activity, 0, null);
		// Only this plain overlay ignores Back. The full-screen ones stay cancelable, and
		// cancelling finishes the activity.
		setCancelable(false);
		setContentView(new MraidView(activity, AdSession.getCurrentAd(), handler));
	}

	/**
	 * For the full-screen dialogs that follow a progress dialog; cancelling them finishes the
	 * activity.
	 */
	OverlayDialog(final Activity activity, int theme, ProgressDialog progressDialog) {
		super(activity, theme);
		this.progressDialog = progressDialog;
		// The handler's getOwnerActivity depends on this.
		setOwnerActivity(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				activity.finish();
			}
		});
	}
}
