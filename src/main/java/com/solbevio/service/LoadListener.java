/*
 * Receives the outcome of a DownloadThread on the main thread: either the saved file path or an
 * error.
 */
package com.solbevio.service;

public interface LoadListener {
	void onComplete(String path);

	void onError();
}
