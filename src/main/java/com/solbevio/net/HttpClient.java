/*
 * Carries all network traffic. resolve rewrites the target host, get reads a body on the caller's
 * thread, and fetchAsync posts a form on a thread of its own. get and fetchAsync both use read to
 * drain the response. Failures surface differently: get throws to its caller, while fetchAsync
 * always calls its listener, either with the body or with a four-byte failure code.
 */
package com.solbevio.net;

import com.solbevio.listener.BufferListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Every URL the app opens goes through here. When the system property "quesserver" (host:port)
 * is set, it takes the place of the URL's host and port.
 */
public class HttpClient {
	/** The code the handlers read as a network failure. */
	private static final int NETWORK_FAILURE = 12;

	/**
	 * Keeps the protocol and u.getFile(), which is the path plus any query, and swaps only the
	 * host and port; the tests point requests at a local server this way. The property is read on
	 * every call, so setting or clearing it takes effect on the next request.
	 */
	static URL resolve(String url) throws IOException {
		URL u = new URL(url);
		String server = System.getProperty("quesserver");
		return server == null ? u : new URL(u.getProtocol() + "://" + server + u.getFile());
	}

	/** GETs url and returns the body; throws on any failure. */
	public static byte[] get(String url) throws IOException {
		return read((HttpURLConnection) resolve(url).openConnection());
	}

	/** POSTs params form-encoded off the main thread and hands the body to listener. */
	public static void fetchAsync(final String url, final Map<?, ?> params,
			final BufferListener listener) {
		new Thread() {
			public void run() {
				ByteBuffer result;
				try {
					StringBuilder form = new StringBuilder();
					// Pairs are joined as key=value with '&', and each side is URL-encoded as
					// UTF-8. String.valueOf turns a null key or value into the word null, and an
					// empty map sends an empty body.
					for (Map.Entry<?, ?> e : params.entrySet()) {
						if (form.length() > 0)
							form.append('&');
						form.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
								.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
					}
					HttpURLConnection c = (HttpURLConnection) resolve(url).openConnection();
					// setDoOutput makes the connection send the form as a POST body.
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = c.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					result = ByteBuffer.wrap(read(c));
				} catch (Exception e) {
					// Any exception, from encoding through reading, yields a 4-byte buffer whose
					// int at index 0 is NETWORK_FAILURE. The absolute putInt leaves the position
					// at 0, so the reader sees all four bytes.
					result = ByteBuffer.allocate(4).putInt(0, NETWORK_FAILURE);
				}
				// The listener runs on this worker thread, not on the main thread.
				listener.onData(result);
			}
		}.start();
	}

	private static byte[] read(HttpURLConnection c) throws IOException {
		// For an HTTP error status getInputStream throws, so such replies reach callers as an
		// IOException rather than as a body.
		InputStream in = c.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies the response in 4096-byte chunks until read reports the end of the stream.
		for (int n; (n = in.read(buf)) > 0;)
			body.write(buf, 0, n);
		in.close();
		return body.toByteArray();
	}
}
