/*
 * Forwards a playback-completion callback to a delegate only when one is set; otherwise it does
 * nothing.
 */
package com.solbevio;

import android.media.MediaPlayer;

final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
	private final MediaPlayer.OnCompletionListener delegate = null;

	public final void onCompletion(MediaPlayer mp) {
		if (delegate != null) {
			delegate.onCompletion(mp);
		}
	}
}
