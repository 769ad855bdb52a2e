/*
 * Answers whether mobile data or Wi-Fi is connected right now, through the ConnectivityManager
 * fetched once at construction.
 */
package com.hs.dt.tj.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetManage {

	private final ConnectivityManager manager;

	public NetManage(Context context) {
		manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** 移动数据是否连接 */
	public boolean isDataConnected() {
		return isConnected(ConnectivityManager.TYPE_MOBILE);
	}

	/** Wi-Fi是否连接 */
	public boolean checkNetworkConnection(Context context) {
		return isConnected(ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * A network type the device lacks gives null info, which counts as not connected.
	 */
	private boolean isConnected(int type) {
		NetworkInfo info = manager.getNetworkInfo(type);
		return info != null && info.isConnected();
	}
}
