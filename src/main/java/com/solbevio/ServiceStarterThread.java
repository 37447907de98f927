/*
 * Starts the question service from a background thread. It holds the context weakly so a collected
 * context is skipped, and it sets musicStarted either way.
 */
package com.solbevio;

import android.content.Context;
import android.content.Intent;

import com.solbevio.service.QuesService;

import java.lang.ref.WeakReference;

final class ServiceStarterThread extends Thread {
	private WeakReference contextRef = null;

	public ServiceStarterThread(Context context) {
		contextRef = new WeakReference(context);
	}

	public final void run() {
		Context c = (Context) contextRef.get();
		if (c != null) {
			c.startService(new Intent(c, QuesService.class));
		}
		MetroQuiz.musicStarted = true;
	}
}
