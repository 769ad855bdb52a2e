/*
 * Stand-in for the engine's network utility: init keeps the activity.
 */
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNetwork {

	static Activity activity;

	public static void init(Activity context) {
		activity = context;
	}
}
