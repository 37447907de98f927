/*
 * Downloads on its own thread and holds the whole body in memory before writing it to a file. An
 * existing file with the same name in dir is overwritten. The outcome is then posted to the main
 * looper, so whichever listener method runs, it runs on the main thread.
 */
package com.solbevio.service;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.solbevio.net.HttpClient;

import java.io.File;
import java.io.FileOutputStream;

/** Saves url into dir under the URL's last path segment; calls the listener on the main thread. */
public class DownloadThread extends Thread {
	private String url;
	private String dir;
	private LoadListener listener;

	public DownloadThread(String url, String dir, LoadListener listener) {
		this.url = url;
		this.dir = dir;
		this.listener = listener;
	}

	public void run() {
		String path = null;
		try {
			byte[] data = HttpClient.get(url);
			// A URL with no path segment gives a null name, which makes the File constructor
			// throw, and that ends in onError.
			File file = new File(dir, Uri.parse(url).getLastPathSegment());
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			path = file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The posted Runnable needs a final copy to read the outcome; null marks a failure.
		final String saved = path;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (saved != null)
					listener.onComplete(saved);
				else
					listener.onError();
			}
		});
	}
}
