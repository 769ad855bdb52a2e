package com.u8.sdk.plugin;

import com.u8.sdk.extra.MyGame;

/**
 * The carrier's in-app billing. Its exit screen isn't in this package: exit falls back to the
 * game's own confirm dialog.
 */
public class U8IAPManager {

	private static U8IAPManager instance = null;

	public synchronized static U8IAPManager getInstance() {
		if (instance == null) {
			instance = new U8IAPManager();
		}
		return instance;
	}

	public void exit_migu() {
		MyGame.exit_default();
	}
}
