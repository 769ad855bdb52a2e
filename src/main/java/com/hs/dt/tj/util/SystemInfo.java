package com.hs.dt.tj.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's statistics id and channel, from the manifest's meta-data.
 */
public class SystemInfo {

	public static String GetAppID(Context context) {
		return getMetaData(context, "HS_APPID");
	}

	public static String GetAppChannel(Context context) {
		return getMetaData(context, "HS_CHANNEL");
	}

	/** The literal "" when the value is absent: GameAgent compares with it. */
	private static String getMetaData(Context context, String name) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(name);
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
