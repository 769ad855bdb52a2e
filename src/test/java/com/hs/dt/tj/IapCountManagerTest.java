/*
 * Robolectric tests of IapCountManager's statistics calls. Each test calls one manager method,
 * reads what reached the stats server through the StatsProxy rule, and checks the request path and
 * parameters. Calls that take a CallBack are also checked for the code and body they hand back.
 * The last tests cut the network, remove the app id, or repoint the proxy port at a local server
 * with bad replies, to show when nothing is sent and when the callback gets null.
 */
package com.hs.dt.tj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.hs.dt.tj.http.CallBack;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import statsserver.StatsProxy;
import statsserver.StatsServer.Report;

@RunWith(RobolectricTestRunner.class)
public class IapCountManagerTest {

	/**
	 * Captures each request the manager makes and queues it as a Report that stats.next() returns.
	 */
	@Rule
	public StatsProxy stats = new StatsProxy();

	private final Context context = RuntimeEnvironment.getApplication();
	private final IapCountManager manager = IapCountManager.getInstance();
	private final BlockingQueue<String> replies = new LinkedBlockingQueue<String>();
	/**
	 * Records each reply as "code:data", so one string checks both parts, and a null body reads as
	 * "100:null".
	 */
	private final CallBack callBack = new CallBack() {
		@Override
		public void DataCallBack(String data, int code) {
			replies.add(code + ":" + data);
		}
	};

	/**
	 * Takes the next captured report and requires the expected path plus the appId 10001 and
	 * channelId 148 that each report here must carry.
	 */
	private Report next(String path) throws InterruptedException {
		Report report = stats.next();
		assertEquals(path, report.path);
		assertEquals("10001", report.params.get("appId"));
		assertEquals("148", report.params.get("channelId"));
		return report;
	}

	/**
	 * Callbacks arrive from the request's background thread, so this waits up to 10 s and returns
	 * null if none came.
	 */
	private String reply() throws InterruptedException {
		return replies.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void initReportsTheDeviceAndVersion() throws Exception {
		manager.init(context, "7");
		Report report = next("/data/a/");
		assertEquals("7", report.params.get("sdkid"));
		assertEquals("1.0,1", report.params.get("gameVersion"));
		assertEquals("com.braletra.gourdbaby", report.params.get("package"));
	}

	@Test
	public void packageCountMarksADeductionUnlessExtraIsZero() throws Exception {
		manager.PackageCount(context, "5", "001", "0");
		Report free = next("/data/d/");
		assertEquals("0", free.params.get("popid"));
		assertEquals("0", free.params.get("status"));
		manager.PackageCount(context, "5", "001", "3");
		Report deducted = next("/data/d/");
		assertEquals("3", deducted.params.get("popid"));
		assertEquals("1", deducted.params.get("status"));
		assertEquals("001", deducted.params.get("feecode"));
	}

	@Test
	public void packageLogReportsItsArgumentsInOrder() throws Exception {
		manager.PackageLog(context, "5", "001", 1, "0");
		Report report = next("/data/d/");
		assertEquals("5", report.params.get("sdkid"));
		assertEquals("001", report.params.get("feecode"));
		assertEquals("1", report.params.get("status"));
		assertEquals("0", report.params.get("popid"));
	}

	@Test
	public void createOrderIdReturnsSixteenCharactersAndReportsThem() throws Exception {
		String orderId = manager.CreateOrderID(context, "5", "001", "cp-1");
		assertEquals(16, orderId.length());
		Report report = next("/data/f/");
		assertEquals(orderId, report.params.get("orderid"));
		assertEquals("cp-1", report.params.get("ext"));
	}

	@Test
	public void pauseReportsTheSessionSinceResume() throws Exception {
		long before = System.currentTimeMillis();
		manager.onResume(context);
		manager.onPause(context, "1");
		Report report = next("/data/b/");
		long start = Long.parseLong(report.params.get("starttime"));
		assertTrue(start >= before);
		assertTrue(Long.parseLong(report.params.get("endtime")) >= start);
	}

	@Test
	public void levelStartAndEndAreReported() throws Exception {
		manager.joinpass(context, "1", "关卡一", "3");
		Report join = next("/data/c/");
		assertEquals(URLEncoder.encode("关卡一", "UTF-8"), join.params.get("passname"));
		assertEquals("", join.params.get("endtime"));
		manager.endpass(context, "1", "关卡一", "3", "1");
		Report end = next("/data/c/");
		assertEquals("关卡一", new String(Base64.decode(end.params.get("passname"), Base64.DEFAULT), "UTF-8"));
		assertEquals("", end.params.get("starttime"));
		assertEquals("1", end.params.get("passstatus"));
	}

	@Test
	public void guideAndPayLogsAreReported() throws Exception {
		manager.guideLog(context, "2");
		assertEquals("2", next("/data/g/").params.get("guidestatus"));
		manager.payLog(context, "5", "001", 2);
		assertEquals("2", next("/data/e/").params.get("status"));
	}

	@Test
	public void bugReportHandsTheReplyOnWithCode101() throws Exception {
		manager.toBug(context, "闪退", "12345", callBack);
		Report report = next("/api/other/customer/");
		assertEquals("闪退", new String(Base64.decode(report.params.get("content"), Base64.DEFAULT), "UTF-8"));
		assertEquals("101:{\"succ\":1}", reply());
	}

	@Test
	public void exchangeHandsTheServersAnswerOnWithCode100() throws Exception {
		manager.toExchange(context, "1", callBack);
		assertEquals("1", next("/api/other/code/").params.get("code"));
		assertEquals("100:{\"succ\":1,\"goods\":\"[{金币,1000},{钻石,10}]\"}", reply());
	}

	@Test
	public void miguOnlineInitAndPayAreReported() throws Exception {
		manager.initMiguOl(context);
		assertEquals("1", next("/api/mg/olinit.ashx").params.get("appVersionCode"));
		manager.miguPayOl(context, "001", "sid1", "8888");
		Report pay = stats.next();
		assertEquals("/api/mg/olpay.ashx", pay.path);
		assertEquals("001", pay.params.get("paycode"));
		assertEquals("8888", pay.params.get("code"));
	}

	@Test
	public void reportsGoOverWifiAndNothingIsSentWithoutNetwork() throws Exception {
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		manager.guideLog(context, "1");
		next("/data/g/");
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		manager.payLog(context, "5", "001", 1);
		manager.toExchange(context, "1", callBack);
		assertEquals("", manager.CreateOrderID(context, "5", "001", "cp-1"));
		assertNull(stats.server.nextReport(500));
		assertNull(replies.poll(100, TimeUnit.MILLISECONDS));
	}

	@Test
	public void nothingIsSentWithoutAnAppId() throws Exception {
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData.remove("HS_APPID");
		manager.payLog(context, "5", "001", 1);
		assertEquals(16, manager.CreateOrderID(context, "5", "001", "cp-1").length());
		assertNull(stats.server.nextReport(500));
	}

	@Test
	public void failedRepliesGiveTheCallbackNull() throws Exception {
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/api/other/code/", exchange -> {
			byte[] body = "{\"err\":\"busy\"}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		failing.createContext("/api/other/customer/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		failing.start();
		// Repointing http.proxyPort at this server makes it answer the manager's requests in place
		// of the stats server.
		System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
		try {
			manager.toExchange(context, "1", callBack);
			assertEquals("100:null", reply());
			manager.toBug(context, "闪退", "12345", callBack);
			assertEquals("101:null", reply());
		} finally {
			failing.stop(0);
		}
	}
}
