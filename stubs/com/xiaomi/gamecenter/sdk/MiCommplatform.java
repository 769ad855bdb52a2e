/*
 * Stand-in for the Xiaomi game SDK's sign-in and billing (not rebuilt here). Login succeeds when
 * Init was given an app id; exit answers the player's exit (10001); billing always answers
 * unpaid unless a test's own call to setTestPaid(true) says otherwise.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {

	public static final int LOGIN_FAILED = -102;
	public static final int PAY_FAILED = -18004;
	public static final int EXIT = 10001;

	private static MiCommplatform instance = new MiCommplatform(null);
	private static boolean testPaid = false;

	private final MiAppInfo appInfo;
	private boolean login = false;

	private MiCommplatform(MiAppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public static void Init(Context context, MiAppInfo appInfo) {
		instance = new MiCommplatform(appInfo);
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	/** For tests only: billing answers paid from now on. */
	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		login = appInfo != null && appInfo.getAppId() != null && !appInfo.getAppId().isEmpty();
		listener.finishLoginProcess(login ? 0 : LOGIN_FAILED, login ? new MiAccountInfo() : null);
	}

	public boolean isMiAccountLogin() {
		return login;
	}

	public void miAppExit(Activity activity, OnExitListner listener) {
		listener.onExit(EXIT);
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		listener.finishPayProcess(testPaid ? 0 : PAY_FAILED);
	}
}
