/*
 * On a playback error, stops and releases the player, ignoring any failure there, then returns
 * false so the error counts as unhandled.
 */
package com.solbevio;

import android.media.MediaPlayer;

final class MediaErrorListener implements MediaPlayer.OnErrorListener {
	private final MediaPlayer.OnCompletionListener delegate = null;

	public final boolean onError(MediaPlayer mp, int what, int extra) {
		try {
			mp.stop();
			mp.release();
		} catch (Exception e) {
			// Do nothing.
		}
		if (delegate != null) {
			delegate.onCompletion(mp);
		}
		return false;
	}

}
