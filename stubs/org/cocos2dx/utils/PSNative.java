/*
 * Stand-in for the engine's native-helper utility: init keeps the activity.
 */
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNative {

	static Activity activity;

	public static void init(Activity context) {
		activity = context;
	}
}
