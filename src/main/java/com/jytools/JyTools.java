package com.jytools;

import android.app.Activity;

/**
 * The studio's tool set; it keeps the game's activity.
 */
public class JyTools {

	private final Activity activity;

	public JyTools(Activity activity) {
		this.activity = activity;
	}
}
