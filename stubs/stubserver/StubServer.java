/*
 * Stand-in for the two web hosts the app names (www.home-content.example and wap.portal.example),
 * which can't be reached here. The app gets to it through the JVM's proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so its URLs stay as they are.
 * GET serves the files of a folder by the request's path; POST answers with what it received,
 * {"path": ..., "fields": {...}} from the form-encoded body.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer implements HttpHandler {
	private final HttpServer server;
	private final File root;
	private final AtomicInteger requests = new AtomicInteger();

	/** Starts on a free port of 127.0.0.1, serving the files of root. */
	public StubServer(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** How many requests have come in. */
	public int requests() {
		return requests.get();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		requests.incrementAndGet();
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		if ("POST".equals(exchange.getRequestMethod())) {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			StringBuilder fields = new StringBuilder();
			for (String pair : form.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				String[] kv = pair.split("=", 2);
				fields.append(fields.length() > 0 ? "," : "").append(quote(decode(kv[0]))).append(':')
						.append(quote(kv.length > 1 ? decode(kv[1]) : ""));
			}
			body = ("{\"path\":" + quote(path) + ",\"fields\":{" + fields + "}}").getBytes(StandardCharsets.UTF_8);
		} else {
			File file = new File(root, path);
			if (file.isFile() && !path.contains("..")) {
				body = Files.readAllBytes(file.toPath());
			} else {
				status = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String decode(String encoded) {
		return URLDecoder.decode(encoded, StandardCharsets.UTF_8);
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
