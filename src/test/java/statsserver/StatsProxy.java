package statsserver;

import org.junit.rules.ExternalResource;

/**
 * Starts the statistics server stand-in and points the HTTP proxy setting at it.
 */
public class StatsProxy extends ExternalResource {

	public StatsServer server;

	@Override
	protected void before() throws Throwable {
		server = new StatsServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** The next report, which must come within 10 s. */
	public StatsServer.Report next() throws InterruptedException {
		StatsServer.Report report = server.nextReport(10000);
		if (report == null) {
			throw new AssertionError("no report reached the statistics server");
		}
		return report;
	}
}
