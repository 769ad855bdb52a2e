package com.u8.sdk.plugin;

import android.app.Activity;

import com.u8.sdk.U8SDK;
import com.u8.sdk.extra.MyGame;

/**
 * The four-network (carrier) billing. This Xiaomi package has none, so the shipped settings
 * list no function under "U8New4net" and exit falls back to the game's own confirm dialog.
 */
public class U8New4net {

	private static U8New4net instance = null;

	public synchronized static U8New4net getInstance() {
		if (instance == null) {
			instance = new U8New4net();
		}
		return instance;
	}

	/** Whether the settings list the function under "U8New4net". */
	public boolean isSupport(String method) {
		return U8SDK.getInstance().getSDKParams().isSupport("U8New4net", method);
	}

	public void exit(Activity activity) {
		MyGame.exit_default();
	}
}
