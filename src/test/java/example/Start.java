/*
 * Runs one of the two programs once for a person to watch rather than to check, with no
 * assertions. It prints the view tree, the reports the server receives and the toasts, then pauses
 * the activity and prints any further reports. startHost runs before each test and gives the phone
 * its ids and the permission to read them. The flow is the same for both programs, and only the
 * activity class differs.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.dt.tj.MainActivity;
import com.jy.gourdbaby.GourdBaby;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import statsserver.StatsProxy;

/**
 * Starts one program under Robolectric, the host's part only: the statistics server stand-in as
 * the HTTP proxy, a phone with an IMEI and IMSI, the activity set up and its looper idled.
 * Run as `mvn -q test -Dtest=Start#game` or `-Dtest=Start#stats` (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Rule
	public StatsProxy stats = new StatsProxy();

	@Before
	public void startHost() throws Exception {
		// Robolectric's log lines go to standard output, so they appear between the server's own
		// prints.
		ShadowLog.stream = System.out;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setSubscriberId("460001234567890");
	}

	@Test
	public void game() throws Exception {
		run(GourdBaby.class);
	}

	@Test
	public void stats() throws Exception {
		run(MainActivity.class);
	}

	private void run(Class<? extends Activity> activityClass) throws Exception {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass).setup();
		// Runs the tasks that are due so that views added by posted work show up in the first
		// print.
		shadowOf(Looper.getMainLooper()).idle();
		printViews(controller.get().getWindow().getDecorView(), "");
		printReports();
		// Advancing the looper clock 2 s lets delayed tasks run; in the game this removes the
		// splash, as GourdBabyTest expects after 2000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		System.out.println("-- after 2 s --");
		printViews(controller.get().getWindow().getDecorView(), "");
		System.out.println("-- toasts: " + ShadowToast.shownToastCount() + ", latest: " + ShadowToast.getTextOfLatestToast());
		System.out.println("-- the player leaves (onPause) --");
		controller.pause();
		printReports();
	}

	/** The server prints each report; this waits until none has come for 2 s. */
	private void printReports() throws InterruptedException {
		// Each wait lasts up to 2 s and the loop stops at the first null, so this takes at least 2
		// s even when no report comes. The body is empty because the server already prints each
		// report.
		while (stats.server.nextReport(2000) != null) {
		}
	}

	private static void printViews(View view, String indent) {
		// Views without an id print nothing here; the others print their resource entry name, for
		// example " id=splash".
		String id = view.getId() == View.NO_ID ? "" : " id=" + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " text=\"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		// The tree is walked depth-first, indenting two spaces per level.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
