/*
 * Static helpers that gather device, network and app facts as strings, plus an MD5 hex digest.
 * Lookups that can fail through a missing permission or package return an empty string rather than
 * throw, like IMSInfo, whose null handling GetICCID reuses.
 */
package com.hs.dt.tj.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Tools {

	public static String GetImsi(Context context) {
		return new IMSInfo(context).getImsi();
	}

	/** The hex MD5 of the string's UTF-8 bytes. */
	public static String md5(String source) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking gives each byte a value from 0 to 255, and %02x pads it to two digits
				// (0x0a gives "0a"), so the 16 digest bytes always give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// MD5 and UTF-8 are required of every Java platform, so this path isn't expected;
			// rethrowing unchecked keeps checked exceptions out of the signature.
			throw new IllegalStateException(e);
		}
	}

	public static String GetMobileModel() {
		return Build.MODEL;
	}

	public static String GetOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/** The active network's type name (WIFI, MOBILE, ...), or "" when there is none. */
	public static String GetNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Null when no network is active, for example in airplane mode.
		return info == null ? "" : info.getTypeName();
	}

	public static String GetPackageName(Context context) {
		return context.getPackageName();
	}

	public static String GetICCID(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return IMSInfo.orEmpty(manager.getSimSerialNumber());
		} catch (SecurityException e) {
			return "";
		}
	}

	/** versionName + "," + versionCode */
	public static String getAppVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Gives "1.0,1" for versionName 1.0 and versionCode 1; a null versionName shows as
			// "null".
			return info.versionName + "," + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
