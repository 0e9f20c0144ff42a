package com.bravador.rulbc225742;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The EULA with Accept and Decline; Back cannot cancel it. Accept records the acceptance, and
 * either button finishes the activity.
 */
class EulaDialog extends AlertDialog {
	EulaDialog(final Activity activity, String text) {
		super(activity);
		setMessage(text);
		setCancelable(false);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only Accept records anything; Decline leaves canShowEula true, so the EULA comes
				// back on the next launch.
				if (which == BUTTON_POSITIVE) {
					Main.acceptEula(activity);
				}
				activity.finish();
			}
		};
		setButton(BUTTON_POSITIVE, "Accept", listener);
		setButton(BUTTON_NEGATIVE, "Decline", listener);
	}
}
