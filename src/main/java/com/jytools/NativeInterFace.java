package com.jytools;

import android.app.Activity;

/**
 * The game's activity, for the studio's native calls.
 */
public class NativeInterFace {

	public static Activity s_instance = null;
}
