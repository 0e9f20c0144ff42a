/*
 * Wraps a full-size VideoView whose source start takes from a VAST document: the given string if
 * there is one, else the uri's content read as UTF-8. The parser's first MediaFile URL becomes the
 * video's URI, and the progress dialog stays up until the player is prepared. Construction only
 * builds the view; nothing is read or played until start runs.
 */
package com.bravador.rulbc225742;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays the media file that a VAST document names and tells the handler: -3 when the video
 * completes, -4 when it cannot be played.
 */
@SuppressLint("ViewConstructor")
class VpaidLayout extends FrameLayout {
	private final XmlParser xmlParser;
	private final Handler handler;
	private final Uri uri;
	private final String vast;
	private final ProgressDialog progressDialog;
	private final VideoView videoView;

	/**
	 * With vast null, the document is read from the uri.
	 */
	VpaidLayout(Context context, XmlParser xmlParser, Handler handler, Uri uri,
			String vast, ProgressDialog progressDialog) {
		super(context);
		this.xmlParser = xmlParser;
		this.handler = handler;
		this.uri = uri;
		this.vast = vast;
		this.progressDialog = progressDialog;
		videoView = new VideoView(context);
		addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	void start() {
		String mediaFile = null;
		try {
			// The reader is closed in finally, even when parsing throws.
			Reader reader = vast != null ? new StringReader(vast)
					: new InputStreamReader(getContext().getContentResolver()
							.openInputStream(uri), "UTF-8");
			try {
				mediaFile = xmlParser.getMediaFileUrl(reader);
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			// A read or parse failure is only logged; mediaFile stays null and ends in the same -4
			// as a document with no MediaFile.
			AdLogger.logError("VAST document not read", e);
		}
		if (mediaFile == null) {
			handler.sendEmptyMessage(-4);
			return;
		}
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player) {
				progressDialog.dismiss();
				videoView.start();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				handler.sendEmptyMessage(-3);
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				handler.sendEmptyMessage(-4);
				// Returning true tells VideoView the error is handled, so it neither shows its own
				// error dialog nor then fires the completion listener, which would send -3 after
				// this -4.
				return true;
			}
		});
		// Setting the URI starts preparation, so the listeners are set first and none of its
		// callbacks is missed.
		videoView.setVideoURI(Uri.parse(mediaFile));
	}
}
