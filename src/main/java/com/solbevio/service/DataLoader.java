/*
 * Runs a blocking fetch and parse on a new thread and calls the callback once, on that same worker
 * thread and never on the main thread. The result is the QuizCategory list, or null when the fetch
 * throws or the bytes do not parse.
 */
package com.solbevio.service;

import com.solbevio.QuestionParser;
import com.solbevio.net.HttpClient;

/** Fetches a bank part off the main thread; answers the parsed list, or null on any failure. */
public class DataLoader {
	public void loadData(final String url, final ResultCallback callback) {
		new Thread() {
			public void run() {
				Object result = null;
				try {
					result = QuestionParser.parse(HttpClient.get(url));
				} catch (Exception e) {
					e.printStackTrace();
				}
				callback.onResult(result);
			}
		}.start();
	}
}
