/*
 * Stand-in for the statistics server (api.stats.example and the fixed IP in GameAgent, which
 * can't be had here). The SDK reaches it as its HTTP proxy (http.proxyHost/http.proxyPort), so
 * each request line carries the absolute URL. It records and prints every report and answers it;
 * /api/other/code/ hands out the goods of exchange_codes.properties, each code once.
 */
package statsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class StatsServer {

	/** One request: its path and its parameters (query and form body). */
	public static class Report {
		public final String path;
		public final Map<String, String> params;

		Report(String path, Map<String, String> params) {
			this.path = path;
			this.params = params;
		}

		@Override
		public String toString() {
			return path + " " + params;
		}
	}

	private final HttpServer server;
	private final Properties codes = new Properties();
	private final Set<String> usedCodes = new HashSet<String>();
	private final BlockingQueue<Report> reports = new LinkedBlockingQueue<Report>();

	/** Starts listening on 127.0.0.1 at a free port. */
	public StatsServer() throws IOException {
		try (Reader in = new InputStreamReader(
				StatsServer.class.getResourceAsStream("exchange_codes.properties"), StandardCharsets.UTF_8)) {
			codes.load(in);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The next report, waiting up to the given time; null when none came. */
	public Report nextReport(long millis) throws InterruptedException {
		return reports.poll(millis, TimeUnit.MILLISECONDS);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new TreeMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		Report report = new Report(exchange.getRequestURI().getPath(), params);
		System.out.println("[stats server] " + report);
		String reply = report.path.equals("/api/other/code/") ? exchange(params.get("code")) : "{\"succ\":1}";
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
		reports.add(report);
	}

	private synchronized String exchange(String code) {
		String goods = code == null ? null : codes.getProperty(code);
		if (goods == null || !usedCodes.add(code)) {
			return "{\"succ\":0,\"goods\":\"\"}";
		}
		return "{\"succ\":1,\"goods\":\"" + goods + "\"}";
	}

	private static void parse(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}
}
