/*
 * Stand-in for the quiz backend "QuesServer", which cannot be had here: a small working
 * replacement, for runs and tests on this machine only. Run it from the project root as
 *   java stubs/quesserver/QuesServer.java PORT
 * and start the app with -Dquesserver=localhost:PORT.
 *
 * POST /QuesServer/Service takes method=SUG (parasug, customAccount) or method=SUBACCOUNT
 * (customAccount, customMobile, cat), prints each accepted submission as one line and answers a
 * 4-byte big-endian int: 100 accepted, 101 refused. GET /QuesServer/<path> serves the file under
 * stubs/quesserver (the bank parts json/cat_<id>_<n>.json), else 404.
 */
package quesserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

public class QuesServer {
	static final int ACCEPTED = 100, REFUSED = 101;
	private static final File ROOT = new File("stubs/quesserver");

	private final HttpServer server;
	private final PrintStream out;

	/** Starts serving on the loopback address; port 0 takes a free port. */
	public QuesServer(int port, PrintStream out) throws IOException {
		this.out = out;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/QuesServer/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/QuesServer/".length());
		File file = new File(ROOT, path);
		int status = 200;
		byte[] body;
		if ("POST".equals(ex.getRequestMethod()) && "Service".equals(path)) {
			String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			body = ByteBuffer.allocate(4).putInt(submit(form)).array();
		} else if (!path.contains("..") && file.isFile()) {
			body = Files.readAllBytes(file.toPath());
		} else {
			status = 404;
			body = "not found".getBytes(StandardCharsets.UTF_8);
		}
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private int submit(String form) {
		Map<String, String> fields = new TreeMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String method = fields.get("method");
		boolean accepted = "SUG".equals(method) ? !blank(fields.get("parasug"))
				: "SUBACCOUNT".equals(method)
						&& !(blank(fields.get("customAccount")) && blank(fields.get("customMobile")));
		if (accepted)
			out.println(method + " " + fields);
		return accepted ? ACCEPTED : REFUSED;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static void main(String[] args) throws IOException {
		QuesServer s = new QuesServer(Integer.parseInt(args[0]), System.out);
		System.out.println("QuesServer replacement on localhost:" + s.port());
	}
}
