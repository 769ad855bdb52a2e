/*
 * Tests the GourdBaby activity end to end against stub SDKs: the Xiaomi stub for login, exit and
 * billing, the Lua bridge stub that logs each callback, and StatsProxy as the statistics server.
 * Each test starts from a freshly set-up activity whose first report is taken in startGame. Tests
 * then check toasts, log lines, dialogs and later reports. Most results are posted to the main
 * looper, so each action is followed by idle() before any check. Static state in MiCommplatform
 * and GameConfig outlives a test, so it is reset in unpaid() or in finally blocks.
 */
package com.jy.gourdbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.jytools.VideoView;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.XiaomiSDK;
import com.u8.sdk.extra.MyGame;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.security.Permission;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import statsserver.StatsProxy;
import statsserver.StatsServer.Report;

@RunWith(RobolectricTestRunner.class)
public class GourdBabyTest {

	/**
	 * A new stats server is started for each test and stopped after it.
	 */
	@Rule
	public StatsProxy stats = new StatsProxy();

	private ActivityController<GourdBaby> game;
	private GourdBaby activity;
	private Report initReport;

	@Before
	public void startGame() throws Exception {
		game = Robolectric.buildActivity(GourdBaby.class).setup();
		activity = game.get();
		// Taking the start-up report here leaves later reports to the tests, and the first test
		// checks this one.
		initReport = stats.next();
		// Runs the tasks queued during setup, such as the login toast, so every test begins after
		// them.
		idle();
	}

	@After
	public void unpaid() {
		// testPaid is static in the stub and would otherwise carry a paid billing into the next
		// test.
		MiCommplatform.setTestPaid(false);
	}

	private static void idle() {
		// Runs only the tasks that are due on the paused main looper; delayed ones wait until
		// idleFor advances its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(msg));
	}

	/**
	 * Lua answers are checked through the bridge stub's log line, in the form lua function 7 <-
	 * "1".
	 */
	private static void assertLua(int function, String value) {
		assertTrue("lua " + function + " <- " + value,
				logged("Cocos2dxLuaJavaBridge", "lua function " + function + " <- \"" + value + "\""));
	}

	private static void assertConfigLogged(String msg) {
		assertTrue(msg, logged(GameConfig.TAG, msg));
	}

	private View splash() {
		// The splash is found by resource name, so this returns null once it has left the view
		// hierarchy.
		return activity.findViewById(activity.getResources().getIdentifier("splash", "id", activity.getPackageName()));
	}

	private SDKParams settings() {
		return U8SDK.getInstance().getSDKParams();
	}

	private void confirmExitDialog() {
		// The latest dialog must be showing; its positive button is clicked, and the looper is
		// idled so the click's follow-up work runs.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void startShowsSplashThenInitialisesReportsAndLogsIn() {
		assertEquals("/data/a/", initReport.path);
		assertEquals("0", initReport.params.get("sdkid"));
		assertTrue(logged(GameConfig.TAG, "SDK初始化成功"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(MiCommplatform.getInstance().isMiAccountLogin());
		assertNotNull(splash());
		// The splash is present right after start and gone once 2000 ms of looper time has passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(splash());
	}

	/** Turns System.exit into an exception; left uninstrumented, as its checks run inside Robolectric's own. */
	@DoNotInstrument
	@SuppressWarnings("removal")
	static class NoExit extends SecurityManager {
		/**
		 * Left empty so every other security check passes and only exit is refused.
		 */
		@Override
		public void checkPermission(Permission permission) {
		}

		@Override
		public void checkExit(int status) {
			throw new SecurityException("exit " + status);
		}
	}

	/** Destroys the game, whose onDestroy ends in System.exit, and returns what stopped it. */
	@SuppressWarnings("removal")
	private String destroyGame() {
		// The manager is installed only for the destroy call and removed in finally. A System.exit
		// during onDestroy then surfaces as a SecurityException (a RuntimeException) whose
		// message, for example "exit 0", is returned.
		System.setSecurityManager(new NoExit());
		try {
			game.pause().stop().destroy();
			return "no exit";
		} catch (RuntimeException e) {
			return e.getMessage();
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	public void exitGoesThroughXiaomiExitAndAnswersLua() {
		// With the default settings the Xiaomi stub answers exit at once, so Lua function 7 gets
		// "1" and no dialog appears.
		activity.onExit(7);
		idle();
		assertLua(7, "1");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("exit 0", destroyGame());
	}

	@Test
	public void exitWithoutChannelExitAsksFirst() {
		// With U8User set to login, nothing reaches Lua until the exit dialog is confirmed.
		settings().setProperty("U8User", "login");
		activity.onExit(8);
		idle();
		assertFalse(logged("Cocos2dxLuaJavaBridge", "lua function 8 <- \"1\""));
		confirmExitDialog();
		assertLua(8, "1");
	}

	@Test
	public void fourNetworkExitFollowsTheSimType() {
		settings().setProperty("U8New4net", "pay");
		settings().setProperty("U8User", "login");
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSimOperator("46000");
		// The SIM operator codes map as asserted here: 46000 gives 1, 46001 gives 2, 46003 gives
		// 3, and 31026 gives 0.
		assertEquals(1, MyGame.getSimType(activity));
		activity.onExit(9);
		confirmExitDialog();
		assertLua(9, "1");
		shadowOf(phone).setSimOperator("46001");
		assertEquals(2, MyGame.getSimType(activity));
		shadowOf(phone).setSimOperator("46003");
		assertEquals(3, MyGame.getSimType(activity));
		shadowOf(phone).setSimOperator("31026");
		assertEquals(0, MyGame.getSimType(activity));
	}

	@Test
	public void videoPlaysOverTheGameAndAnswersLuaWhenDone() {
		// Every media source reports a duration of 1000 ms and no preparation delay, so playback
		// ends within the 1500 ms idled below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		activity.playVideo("res/icon/ultrPic.png", 11);
		// The video view is expected as the last child added to the decor view.
		VideoView video = (VideoView) decor.getChildAt(decor.getChildCount() - 1);
		// Robolectric creates no real surface, so surfaceCreated is called by hand on each
		// registered callback.
		for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(video.getHolder());
		}
		idle();
		assertEquals(decor, video.getParent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// When playback ends the view is removed and Lua function 11 gets an empty string.
		assertNull(video.getParent());
		assertLua(11, "");
	}

	@Test
	public void payReportsAndAnswersLuaWithTheBillingResult() throws Exception {
		// Result 105 carries "12", which later appears as the sdkid parameter of the pay report.
		U8SDK.getInstance().onResult(105, "12");
		idle();
		MyGame.pay("1", 21);
		idle();
		assertLua(21, "2");
		assertEquals("新手礼包 购买失败", ShadowToast.getTextOfLatestToast());
		// One failed purchase yields two reports in this order: /data/f/ then /data/e/ with status
		// 2.
		assertEquals("/data/f/", stats.next().path);
		Report payLog = stats.next();
		assertEquals("/data/e/", payLog.path);
		assertEquals("2", payLog.params.get("status"));
		assertEquals("12", payLog.params.get("sdkid"));

		// From here billing answers paid, so product 2 gives "1" and a success toast.
		MiCommplatform.setTestPaid(true);
		MyGame.pay("2", 22);
		idle();
		assertLua(22, "1");
		assertEquals("金币大礼包 购买成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payWithoutNetworkFails() {
		// A null active network counts as no network, so the purchase fails with the network
		// toast.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MyGame.pay("3", 23);
		idle();
		assertLua(23, "2");
		assertTrue(ShadowToast.showedToast("The network now is unavailable"));
	}

	@Test
	public void loginIsRefusedWithoutAnAppIdAndExitThenAsksFirst() {
		// The stub's miLogin fails on an empty app id, so login shows the failure toast and exit
		// then asks with a dialog.
		settings().setProperty("xiaomi_appid", "");
		XiaomiSDK.getInstance().initSDK(activity, settings());
		XiaomiSDK.getInstance().login(activity);
		idle();
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		activity.onExit(31);
		idle();
		confirmExitDialog();
		assertLua(31, "1");
	}

	@Test
	public void resultCodesReachTheGame() {
		// Code 5 shows the login failure toast, code 4 the success toast and code 0 its message;
		// code 108 adds no toast, as the count check shows.
		U8SDK.getInstance().onResult(5, "login fail");
		idle();
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		U8SDK.getInstance().onResult(4, "success");
		idle();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		U8SDK.getInstance().onResult(0, "网络不可用");
		idle();
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
		int toasts = ShadowToast.shownToastCount();
		U8SDK.getInstance().onResult(108, "ignored");
		idle();
		assertEquals(toasts, ShadowToast.shownToastCount());
		// exitLuaCallback is static, and result 106 answers that function with "1".
		GourdBaby.exitLuaCallback = 41;
		U8SDK.getInstance().onResult(106, "kill_game");
		idle();
		assertLua(41, "1");
	}

	@Test
	public void exchangeResultsAreTranslatedForTheGame() {
		// All three results are queued before a single idle. The valid ones are logged with string
		// values and goods as an object, and the malformed one with defaultErrorCode.
		U8SDK.getInstance().onResult(107, "{\"succ\":1,\"goods\":\"[{金币,1000},{钻石,10}]\"}");
		U8SDK.getInstance().onResult(107, "{\"succ\":0,\"goods\":\"\"}");
		U8SDK.getInstance().onResult(107, "not json");
		idle();
		assertConfigLogged("兑换结果是 {\"succ\":\"1\",\"goods\":{\"金币\":\"1000\",\"钻石\":\"10\"}}");
		assertConfigLogged("兑换结果是 {\"succ\":\"0\",\"goods\":{}}");
		assertConfigLogged("兑换结果是 " + GameConfig.defaultErrorCode);
	}

	@Test
	public void configReachesTheGameOnceBothFlagsAreSet() {
		// Before both flags are set, result 110 only logs that the game isn't ready.
		U8SDK.getInstance().onResult(110, "");
		idle();
		assertConfigLogged("游戏还未初始化完成!");
		GameConfig.isGameInitOk = true;
		GameConfig.isGetInfoOk = true;
		// The flags are static, so finally clears them even when an assertion fails.
		try {
			U8SDK.getInstance().onResult(109, "{\"version\":3,\"clear\":2,\"paylist\":\"1,2\"}");
			U8SDK.getInstance().onResult(109, "{\"version\":0,\"clear\":2,\"paylist\":\"1,2\"}");
			U8SDK.getInstance().onResult(109, "{\"version\":4,\"clear\":");
			U8SDK.getInstance().onResult(110, "");
			idle();
			assertConfigLogged("配置成功,版本是3,清晰度是2,埋点是 1,2");
			assertConfigLogged("配置成功,版本是0,清晰度是2,埋点是 ");
			assertConfigLogged("配置成功,版本是0,清晰度是0,埋点是 ");
			assertConfigLogged("配置成功,版本是0,清晰度是1,埋点是 ");
		} finally {
			GameConfig.isGameInitOk = false;
			GameConfig.isGetInfoOk = false;
		}
	}

	@Test
	public void carrierExitIsShownOnlyForUnlistedChannels() {
		// With the package's default metadata the check gives false; with HS_CHANNEL set to 146 it
		// gives true.
		assertFalse(MyGame.showMiguExit(activity, GameConfig.noMiguChannel));
		// This edits the package info Robolectric keeps, so later reads of the metadata see the
		// new channel.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("HS_CHANNEL", "146");
		assertTrue(MyGame.showMiguExit(activity, GameConfig.noMiguChannel));
		// A logout then leads to the exit dialog, which is confirmed.
		U8SDK.getInstance().onLogout();
		idle();
		confirmExitDialog();
	}
}
