/*
 * Reads the device and subscriber ids from TelephonyManager. A null answer and a
 * SecurityException, thrown when the phone-state permission is missing, both become an empty
 * string, so callers never get null.
 */
package com.hs.dt.tj.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's IMEI and IMSI; "" where the phone doesn't tell them.
 */
public class IMSInfo {

	private final TelephonyManager telephonyManager;

	public IMSInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getImei() {
		try {
			return orEmpty(telephonyManager.getDeviceId());
		} catch (SecurityException e) {
			return "";
		}
	}

	public String getImsi() {
		try {
			return orEmpty(telephonyManager.getSubscriberId());
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * Package-private so that Tools can reuse it for the SIM serial.
	 */
	static String orEmpty(String value) {
		return value == null ? "" : value;
	}
}
