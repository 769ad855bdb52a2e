package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Joins the game to the channel adapter: keeps the activity, the settings and the game's
 * listener, and hands the adapter's results to that listener.
 */
public class U8SDK {

	public static String TAG = "u8sdk->U8SDK";
	private static U8SDK instance = null;

	private Activity context;
	private IU8SDKListener listener;
	private SDKParams sdkParams;

	private U8SDK() {
	}

	public synchronized static U8SDK getInstance() {
		if (instance == null) {
			instance = new U8SDK();
		}
		return instance;
	}

	/** Keeps the activity and the listener, and reads the settings from the app's assets. */
	public void init(Activity context, IU8SDKListener listener) {
		this.context = context;
		this.listener = listener;
		SDKParams params = new SDKParams();
		try {
			InputStream in = context.getAssets().open(SDKParams.CONFIG_FILE);
			params.load(in);
			in.close();
		} catch (IOException e) {
			Log.i(TAG, "no " + SDKParams.CONFIG_FILE + ": " + e.getMessage());
		}
		this.sdkParams = params;
	}

	public Activity getContext() {
		return context;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void onResult(int code, String msg) {
		listener.onResult(code, msg);
	}

	public void onLogout() {
		listener.onLogout();
	}

	public void onPayResult(PayResult result) {
		listener.onPayResult(result);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
