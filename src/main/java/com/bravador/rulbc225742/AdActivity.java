/*
 * Shows one full-screen ad per launch. onCreate picks the ad type by comparing the launching
 * intent's action and a kind extra with strings that decodeString rebuilds at run time from
 * encodedStrings. Interstitials build an MraidView inside a FrameLayout and wait for
 * messageHandler to receive message 0 before showing it. App wall and landing page pass a progress
 * dialog to their dialog classes, video plays in a VpaidLayout, and overlay kinds open an
 * OverlayDialog. When nothing matches or setup throws, an EULA dialog is shown if Main allows it;
 * otherwise the activity finishes. onDestroy reports the close, deletes the stored ad data through
 * Main and clears AdSession's current ad.
 */
package com.bravador.rulbc225742;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bravador.rulbc225742.AdConfig.AdType;

public class AdActivity extends Activity {
	private Intent intent;
	private ProgressDialog progressDialog;
	private AppWallDialog appWallDialog;
	private LandingPageDialog landingPageDialog;
	private OverlayDialog overlayDialog;
	private EulaDialog eulaDialog;
	/**
	 * Holds the kind extra from the launching intent. onUserLeaveHint and onBackPressed compare it
	 * again to decide whether and how to close.
	 */
	private String adKind;
	/**
	 * Each instance keeps its own web view, so onDestroy destroys only the view it created.
	 */
	private WebView webView;
	/**
	 * Set only when a branch of onCreate matches. While it is null, onDestroy neither fires
	 * onAdClosed nor deletes stored ad data.
	 */
	private AdType adType;
	int pendingCount = 0;
	/**
	 * Root view for interstitials. It is built in onCreate but only becomes the content view when
	 * message 0 arrives.
	 */
	private FrameLayout container;
	/**
	 * When this is non-null, onPause detaches the layout from its parent and empties it.
	 */
	private VpaidLayout vpaidLayout;

	/**
	 * Handles codes from the ad views. 0 shows the built container, -3 closes quietly, and -4
	 * closes and reports a load error to the ad listener.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public final void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				try {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// Content is swapped in only at this point, so the progress dialog covers the
					// whole load.
					setContentView(container);
					if (AdConfig.getAdListener() != null) {
						AdConfig.getAdListener().onAdShowing();
					}
					return;
				} catch (Exception e) {
					// Any failure while showing ends the activity instead of leaving a window with
					// no ad.
					finish();
					return;
				}

			case -3:
				try {
					if (dialog != null) {
						dialog.dismiss();
					}
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					finish();

					return;
				} catch (Exception e) {
					finish();
					return;
				}

			case -4:
				try {
					if (dialog != null) {
						dialog.dismiss();
					}
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// finish runs before the listener call, so onAdError arrives while the
					// activity is already finishing.
					finish();
					if (AdConfig.getAdListener() != null) {
						AdConfig.getAdListener().onAdError(
								"Error occurred while loading ad.");
					}
				} catch (Exception e) {

				}
				return;
			}
		}
	};

	Dialog dialog;
	/**
	 * Step table read by decodeString. Every string the activity compares against or displays is
	 * rebuilt from it at run time, so editing any entry can change several strings at once.
	 */
	private static final byte[] encodedStrings = { 66, 5, -32, -29, -21, -11,
			2, -9, 21, -2, -11, 6, 68, -74, -11, 82, -80, 0, 77, -37, -34, -15,
			-2, 1, 2, -11, -36, 34, -35, -18, 10, -14, 12, -12, -6, 88, -80, 0,
			41, -34, -15, -2, 1, 2, -11, -20, 4, -2, -11, 78, -66, -4, 6, -11,
			-36, 67, -77, -4, 7, 70, -68, -6, 2, 1, -9, 74, -71, 4, -9, -4, 2,
			-21, -23, -5, 14, -4, -46, -1, 2, -4, 81, -74, -6, 77, -34, -36,
			34, -35, -18, 10, -14, 12, -12, -6, 88, -67, 0, -3, -9, 74, -81,
			-3, 12, -15, -1, -36, 34, -35, -18, 10, -14, 1, -6, 62, 25, -86, 2,
			5, 49, 25, -27, 11, -18, -3, 28, -11, -12, -1, 75, -55, -20, 4, -2,
			-11, 78, -34, -36, 67, -69, -2, -15, -2, 1, 2, -11, 19, 0, -14, 9,
			-15, 2, 5, 4, 53, -60, -6, -7, 14, -10, -7, 69, -52, -3, -18, 10,
			-7, 0, 63, -41, 12, 3, -19, 20, -21, 20, -19, -2, 20, -3, -4, 0,
			-1, 2, -20, 18, -13, -15, 0, -11, -36, 13, -4, -6, -6, 6, 70, -15,
			-1, -1, -1, -21, -2, -11, 82, -81, 14, -7, 1, 68, -88, 21, -14, -7,
			0, 82, -85, 4, 78, -80, -2, 10, -10, 77, -66, 64, -79, 8, -19, 86,
			-88, 13, -6, 9, -12, -9, 72, 13, -34, -44, -1, -4, -9, 55, 2, 10,
			-21, -11, -36, 13, -4, -6, -6, 6, 56, -1, -1, -1, -52, 20, -3, -12,
			-5, 10, -7, 0, 77, -74, -11, 82, -80, 0, 77, -37, -34, -15, -2, 1,
			2, -11, -16, -1, -8, 21, -12, -1, 10, -4, -4, -17, -6, 8, 10, -21,
			-2, -11, 82, -81, 14, -7, 1, 68, -88, 21, -14, -7, 0, 82, -85, 4,
			78, -80, -2, 10, -10, 77, -66, 64, -79, 8, -19, 86, -81, 3, 10, -25,
			88, -84, -2, 4, -4, 12, 68, -88, 13, -6, 9, -12, -9, 72, 13, -34,
			-44, -1, -4, -9, 55, -34, 6, -11, 14, -4, -5, 47, -86, 2, 5, 49, 25,
			-27, 11, -18, -3, -4, 21, -12, -1, -1, 21, -12, -19, -2, 50, -36,
			67, -70, -14, -1, 2, -4 };
	/**
	 * Stays at 1, because nothing in the class assigns it. Several offsets, feature ids and flags
	 * are written as expressions in it, so changing it changes all of them.
	 */
	private static int decodeSalt = 1;
	/**
	 * Static, so it is shared by every instance. It is set true on create and false on destroy,
	 * and isRunning reads it.
	 */
	private static boolean running = false;

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		try {
			// Asks for no title before any content is set; the window only accepts feature
			// requests before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			running = true;
			this.intent = getIntent();
			String action = this.intent.getAction();
			// A null action throws at the first equals below. Once an action matches, a null kind
			// also throws. Both are caught further down and lead to the EULA fallback.
			this.adKind = this.intent
					.getStringExtra(decodeString(-encodedStrings[66],
							encodedStrings[46], -encodedStrings[2]));

			if ((action.equals(decodeString(encodedStrings[121],
					encodedStrings[170], -encodedStrings[238])))
					&& (this.adKind.equalsIgnoreCase(decodeString(
							306, decodeSalt,
							encodedStrings[32])))) {
				adType = AdType.interstitial;
				// With decodeSalt at 1 this requests feature 13 - 12 = 1, the same no-title
				// feature requested above.
				requestWindowFeature(13 - (12 * decodeSalt));
				// 724 + 300 = 1024 and 29 + 995 = 1024, so both the flags and the mask are
				// FLAG_FULLSCREEN.
				getWindow().setFlags((724 + (300 * decodeSalt)),
						(29 + (995 * decodeSalt)));
				progressDialog = ProgressDialog
						.show(this,
								null,
								decodeString(168 | decodeSalt,
										encodedStrings[30], encodedStrings[121]));
				container = new FrameLayout(this);
			    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			    container.setLayoutParams(layoutParams);
				// Passing messageHandler lets the view report back with the codes handled above.
				webView = new MraidView(this, AdSession.getCurrentAd(), messageHandler);
				webView.setLayoutParams(layoutParams);
				container.addView(webView);
				return;
			}
			if (action.equals(decodeString(-encodedStrings[225],
					encodedStrings[58], -encodedStrings[2]))
					&& (this.adKind.equalsIgnoreCase(decodeString(
							18 + (268 * decodeSalt), encodedStrings[17],
							encodedStrings[17])))) {
				adType = AdType.appwall;
				WakeLockHelper.acquire(this);
				try {
					// Hardware acceleration exists as a window flag only from API 11. The
					// surrounding catch swallows any failure to set it.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						getWindow().setFlags(
								WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
								WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
					}
				} catch (Throwable ignored) {
				}
				progressDialog = ProgressDialog
						.show(this,
								null,
								decodeString(110 | (1 * decodeSalt),
										encodedStrings[148], encodedStrings[121]));
				// Receives the progress dialog. This activity itself dismisses it only on pause or
				// back.
				appWallDialog = new AppWallDialog(this, progressDialog);
				return;
			}
			if (action.equals(decodeString(284 | decodeSalt,
					encodedStrings[6], 41 + (encodedStrings[6] | 0))) && adKind.equalsIgnoreCase(decodeString(112, encodedStrings[17], encodedStrings[1]))) {
				adType = AdType.landing_page;
				WakeLockHelper.acquire(this);
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						getWindow().setFlags(
								WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
								WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
					}

				} catch (Throwable ignored) {
				}
				progressDialog = ProgressDialog
						.show(this,
								null,
								decodeString(168 | decodeSalt,
										encodedStrings[30], encodedStrings[121]));
				landingPageDialog = new LandingPageDialog(this, progressDialog);
				return;
			}
			// Video is chosen by action alone, with no kind check.
			if (action.equals(decodeString(184,
					encodedStrings[1], encodedStrings[153]))) {
				progressDialog = ProgressDialog
						.show(this,
								null,
								decodeString(168 | decodeSalt,
										encodedStrings[30], encodedStrings[121]));
				adType = AdType.video;
				// Overwrites adKind so that later kind checks see the video kind.
				adKind = decodeString(186, decodeSalt, encodedStrings[8]);
				try {
					running = true;
					// FLAG_KEEP_SCREEN_ON keeps the screen lit during video.
					getWindow().setFormat(PixelFormat.TRANSLUCENT);
					getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					Uri uri = intent.getData();
					String uriString = decodeString(252 | decodeSalt,
							encodedStrings[74], encodedStrings[17]);
					AdLogger.log();
					// User landscape exists from API 18; older devices use fixed landscape.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
					}
					else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
					requestWindowFeature(Window.FEATURE_NO_TITLE);
					// With decodeSalt at 1 the first term is 724 + 0 + 300 = 1024, the same value
					// as the FLAG_FULLSCREEN mask.
					getWindow().setFlags(
							(724)
									+ (-424 * (decodeSalt - 1))
									+ (300 * decodeSalt),
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					XmlParser xmlParser = ParserFactory.getParser();
					// The layout receives the intent's data URI, the parser from ParserFactory,
					// messageHandler and the progress dialog.
					VpaidLayout layout = new VpaidLayout(this, xmlParser, this.messageHandler, uri, null, this.progressDialog);

					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					params.setMargins(0, 0, 0, 0);
					layout.setLayoutParams(params);
					setContentView(layout);
					// Playback starts only after the layout has become the content view.
					layout.start();
					return;
				} catch (Exception e) {
					AdLogger.logError(decodeString(312 | decodeSalt,
							encodedStrings[11], encodedStrings[8]), e);
					finish();
					return;
				}
			} else if (adKind.equals(decodeString(114 | decodeSalt,
					encodedStrings[6], encodedStrings[74]))
					|| adKind.equals(decodeString(288, decodeSalt,
							encodedStrings[170]))
					|| adKind.equals(decodeString(178, decodeSalt,
							encodedStrings[170]))
					|| adKind.equals(decodeString(170 | decodeSalt,
							decodeSalt, encodedStrings[170]))) {
				// Overlay is chosen by the kind alone, from four accepted values. onUserLeaveHint
				// and onBackPressed test the same four values, so all three lists must stay in
				// step.
				adType = AdType.overlay;
				if (overlayDialog == null) {
					overlayDialog = new OverlayDialog(this);
				}
				return;
			}
		}

		catch (Exception e) {
		}

		// Nothing matched or setup failed: fall back to the EULA dialog.
		if (Main.canShowEula(this)) {
			running = true;
			// The EULA text comes from a separate intent extra and may be null.
			String eulaText = this.getIntent().getStringExtra(
					decodeString(176, encodedStrings[6],
							-encodedStrings[28]));
			this.eulaDialog = new EulaDialog(this, eulaText);
			this.eulaDialog.show();
		} else {
			this.finish();
		}
	}

	/**
	 * Closes the landing page dialog and then leaves for the URL. A direct HTTP URL opens
	 * immediately. Otherwise an alert that cannot be cancelled asks first, with a message chosen
	 * by isByApp. Every path ends by finishing the activity.
	 */
	final void showLandingPage(final String url, boolean isByApp,
			boolean isDirectHttpUrl) {
		if (this.landingPageDialog != null) {
			this.landingPageDialog.dismiss();
		}
		String message = decodeString(encodedStrings[58], encodedStrings[11],
				encodedStrings[121]);
		AdLogger.log();
		if (isDirectHttpUrl) {
			Intent viewIntent = new Intent(
					decodeString(210 | decodeSalt,
							encodedStrings[114] - 1, -encodedStrings[2]),
					Uri.parse(url));
			// NEW_TASK plus EXCLUDE_FROM_RECENTS opens the viewer in its own task, which stays out
			// of the recents list.
			viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			viewIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivity(viewIntent);
			finish();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			if (isByApp) {
				builder.setMessage(decodeString(encodedStrings[0],
						encodedStrings[153], encodedStrings[145]));
			} else {
				builder
						.setMessage(decodeString(158, encodedStrings[38] + 1,
								encodedStrings[145]));
			}
			builder.setCancelable(false);
			builder.setPositiveButton(
					decodeString(172 | decodeSalt,
							decodeSalt, encodedStrings[114] - 1),
					new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							// When no app can handle the URL, ActivityNotFoundException is logged
							// and the activity still finishes.
							try {
								Intent viewIntent = new Intent(
										Intent.ACTION_VIEW, Uri
												.parse(url));
								viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								viewIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								AdActivity.this.startActivity(viewIntent);
							} catch (ActivityNotFoundException e) {
								AdLogger.logError(
										"Error whlie displaying landipage ad......: ",
										e);
							} catch (Exception e) {
								AdLogger.logError(
										"Error whlie displaying landingpage url......: ",
										e);
							}
							AdActivity.this.finish();
						}

					});
			builder.setNegativeButton(
					decodeString(encodedStrings[32], encodedStrings[17],
							encodedStrings[190]),
					new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialogInterface,
								int which) {
							AdActivity.this.finish();
						}
					});
			builder.show();
		}
	}

	@Override
	protected void onUserLeaveHint() {
		try {
			// When the user leaves the app, only the four overlay kinds dismiss the overlay and
			// finish. Every other kind keeps running.
			if ((adKind != null)
					&& (adKind.equals(decodeString(114 | decodeSalt,
							encodedStrings[6], encodedStrings[74]))
							|| adKind.equals(decodeString(288, decodeSalt,
									encodedStrings[170]))
							|| adKind.equals(decodeString(178, decodeSalt,
									encodedStrings[170]))
							|| adKind.equals(decodeString(170 | decodeSalt,
									decodeSalt, encodedStrings[170])))) {
				if (overlayDialog != null) {
					overlayDialog.dismiss();
				}
				finish();
			} 
		}
		
		catch (Exception e) {
			finish();
		}

		super.onUserLeaveHint();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// The progress dialog is dismissed on every pause, whatever the ad type.
			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
			}
			try {
				// getParent is cast to ViewGroup. A detached layout returns null, and the
				// resulting exception is only logged.
				if (this.vpaidLayout != null) {
					((ViewGroup) this.vpaidLayout.getParent())
							.removeView(this.vpaidLayout);
					this.vpaidLayout.removeAllViews();
					AdLogger.logMessage(decodeString(238,
							encodedStrings[114] + 1, encodedStrings[184]));
				}
				
			} catch (Exception e) {
				AdLogger.logException(decodeString(encodedStrings[17],
						encodedStrings[172], encodedStrings[184]), e);
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// super is never called, so the system's default finish on back does not run. Only the
			// app wall and landing page kinds close here; overlay kinds, a null kind and all other
			// kinds leave the key ignored.
			if ((adKind == null)
					|| (!adKind.equals(decodeString(114 | decodeSalt,
							encodedStrings[6], encodedStrings[74]))
							&& !adKind.equals(decodeString(288, decodeSalt,
									encodedStrings[170]))
							&& !adKind.equals(decodeString(178, decodeSalt,
									encodedStrings[170]))
							&& !adKind.equals(decodeString(170 | decodeSalt,
									decodeSalt, encodedStrings[170])))) {
				if (adKind != null
						&& adKind.equals(decodeString(286,
								encodedStrings[17], encodedStrings[17]))) {
					if (this.progressDialog != null) {
						this.progressDialog.dismiss();
					}
					if (this.appWallDialog != null) {
						this.appWallDialog.dismiss();
					}
					finish();
					return;
				}
				if (adKind != null
						&& adKind.equals(decodeString(
								112,
								encodedStrings[17],encodedStrings[1]))) {
					if (this.progressDialog != null) {
						this.progressDialog.dismiss();
					}
					if (this.landingPageDialog != null) {
						this.landingPageDialog.dismiss();
					}
					finish();
					return;
				}
				// Both branches return, so interstitial, video and unknown kinds all ignore back.
				if ((adKind != null && adKind.equals(decodeString(
						(32 * decodeSalt) + 274,
						decodeSalt,
						encodedStrings[32])))
						|| (adKind == null)
						|| (!adKind.equals(decodeString(
								186,
								decodeSalt,
								encodedStrings[8])))) {
					return;
				} else {
					return;
				}
			}
		} catch (Exception e) {
			AdLogger.logWarning(
					decodeString(282, encodedStrings[124], encodedStrings[46]),
					e);

			return;
		}
	}

	@Override
	protected void onDestroy() {
		try {
			String string;
			string = decodeString(332, encodedStrings[184], encodedStrings[17]);
			AdLogger.log();
			running = false;
			// The EULA path leaves adType null, so it neither reports a close nor deletes ad data.
			if (AdConfig.getAdListener() != null && adType != null) {
				AdConfig.getAdListener().onAdClosed();
			}
			Main main = Main.main;
			if ((main != null) && (adType != null)) {
				// When Main's smartwall flag is set, deletion goes to the smartwall entry and the
				// flag is cleared, whatever adType holds.
				if (main.isSmartwallAd()) {
					main.deleteJson(AdType.smartwall);
					main.setSmartWallAd(false);
				} else {
					main.deleteJson(adType);
				}

			} else {
				string = decodeString(
						304 + (-19 * (decodeSalt - 1)),
						-encodedStrings[21]
								+ ((-encodedStrings[21] + 1 + encodedStrings[17]) * (decodeSalt - 1))
								- (encodedStrings[17] * (-decodeSalt)),
						encodedStrings[17]);
				AdLogger.log();
			}
			// The current ad is cleared on every destroy, whether or not an ad was shown.
			AdSession.setCurrentAd(null);
			// stopLoading and removeAllViews run first because destroy must be the last call made
			// on a WebView.
			if (webView != null) {
				webView.stopLoading();
				webView.removeAllViews();
				webView.destroy();
			}
		} catch (Exception e) {
			AdLogger.logException(decodeString(100 | decodeSalt,
					encodedStrings[8], encodedStrings[46]), e);
		} catch (Throwable t) {
			AdLogger.logException(decodeString(354, encodedStrings[8],
					encodedStrings[145]), t);
		}

		super.onDestroy();
	}

	/**
	 * Lets other classes check whether an ad activity instance is currently alive.
	 */
	static boolean isRunning() {
		return running;
	}

	static void setRunning(boolean run) {
		running = run;
	}

	// Each table entry, plus one, is subtracted from the previous character to get the next one.
	private static String decodeString(int offset, int length, int key) {
		// The output holds length + 2 bytes. The first byte is key + 65, and each later byte
		// applies one table step to the byte before it.
		int size = length + 2;
		byte[] table = encodedStrings;
		// Reading starts at index 358 - offset and moves forward, so an offset above 358 gives a
		// negative index and throws.
		int start = 358 - offset;
		int value = key + 65;
		byte[] result = new byte[size];
		int position;
		int count;
		if (table == null) {
			position = start;
			position++;
			value = -start + value - 1;
			count = 0;
		} else {
			position = start;
			count = 0;
		}
		while (true) {
			int next = count + 1;
			result[count] = (byte) value;
			if (next == size) {
				// new String(bytes, 0) sets every char's high byte to zero, so each byte maps to
				// exactly one char. intern makes equal decoded strings share one instance.
				return new String(result, 0).intern();
			}
			byte step = table[position];
			position++;
			// For example, with key 0 and a step of 3, the first value 65 becomes 65 - 3 - 1 = 61.
			value = -step + value - 1;
			count = next;
		}
	}
}
