/*
 * Drives MainActivity under Robolectric, with the StatsProxy rule serving as HTTP proxy, and
 * checks three things: the report path each button click sends, the report that pausing sends, and
 * that the IMEI button copies the phone's device and subscriber ids into two fields. Reports are
 * taken one at a time from the rule's queue, so each assertion depends on the order in which
 * requests reach the server.
 */
package com.hs.dt.tj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import statsserver.StatsProxy;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The rule starts a new stats server for each test and points http.proxyHost and
	 * http.proxyPort at it, so the activity's HTTP requests end up in its queue.
	 */
	@Rule
	public StatsProxy stats = new StatsProxy();

	@Test
	public void eachButtonSendsItsReportAndTheSessionIsReportedOnPause() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		List<String> paths = new ArrayList<String>();
		int[] reporting = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6 };
		for (int id : reporting) {
			activity.findViewById(id).performClick();
			// next() blocks up to 10 s for the following report and fails if none arrives, so each
			// click is paired with whichever report reaches the server next.
			paths.add(stats.next().path);
		}
		// The first button goes to the exchange endpoint, and btn2 and btn3 both report /data/c/.
		assertEquals(List.of("/api/other/code/", "/data/c/", "/data/c/", "/data/d/", "/data/e/", "/data/f/"), paths);
		controller.pause();
		assertEquals("/data/b/", stats.next().path);

		boolean exchangeLogged = false;
		// The exchange answer is logged off the test thread, so the tag is polled up to 100 times
		// with 50 ms sleeps, about 5 s in all, before asserting.
		for (int i = 0; i < 100 && !exchangeLogged; i++) {
			exchangeLogged = ShadowLog.getLogsForTag("++++++++++").stream()
					.anyMatch(log -> log.msg.equals("100,{\"succ\":1,\"goods\":\"[{金币,1000},{钻石,10}]\"}"));
			Thread.sleep(50);
		}
		assertTrue(exchangeLogged);
		// Only the first entry under this tag is checked, and only its ending.
		assertTrue(ShadowLog.getLogsForTag("=========").get(0).msg.endsWith(",16"));
	}

	@Test
	public void imeiButtonFillsBothFields() {
		Context context = RuntimeEnvironment.getApplication();
		// The permission is granted before the phone ids are set and read, so the activity's
		// lookup of them is allowed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setSubscriberId("460001234567890");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.btn7).performClick();
		assertEquals("860000000000001", ((EditText) activity.findViewById(R.id.edit_imei)).getText().toString());
		assertEquals("460001234567890", ((EditText) activity.findViewById(R.id.edit_imsi)).getText().toString());
	}
}
