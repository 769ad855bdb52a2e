package com.jytools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.u8.sdk.SDKTools;

/**
 * Logs whether the network is up each time the connectivity changes.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	public static String TAG = "u8sdk->ConnectionChangeReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, SDKTools.isNetworkAvailable(context) ? "网络已连接" : "网络已断开");
	}
}
