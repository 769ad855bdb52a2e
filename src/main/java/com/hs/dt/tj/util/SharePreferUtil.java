/*
 * Keeps one timestamp, the last call time, in the private preferences file hs_tj through a lazily
 * created singleton. Reads return 0 until a value has been stored.
 */
package com.hs.dt.tj.util;

import android.content.Context;

public class SharePreferUtil {

	private static final String PREFS = "hs_tj";
	private static final String LAST_CALL_TIME = "last_call_time";
	private static SharePreferUtil instance = null;

	public synchronized static SharePreferUtil getInstance() {
		if (instance == null) {
			instance = new SharePreferUtil();
		}
		return instance;
	}

	public Long getLastCallTime(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(LAST_CALL_TIME, 0L);
	}

	/**
	 * apply() writes to disk in the background, but a read made right after it already sees the
	 * new value.
	 */
	public void setLastCallTime(Context context, Long time) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putLong(LAST_CALL_TIME, time).apply();
	}
}
