package com.u8.sdk.plugin;

import com.u8.sdk.U8SDK;
import com.u8.sdk.XiaomiSDK;

/**
 * The channel's user functions (login, exit), carried out by the Xiaomi adapter.
 */
public class U8User {

	private static U8User instance = null;

	public synchronized static U8User getInstance() {
		if (instance == null) {
			instance = new U8User();
		}
		return instance;
	}

	/** Whether the settings list the function under "U8User". */
	public boolean isSupport(String method) {
		return U8SDK.getInstance().getSDKParams().isSupport("U8User", method);
	}

	public void login() {
		XiaomiSDK.getInstance().login(U8SDK.getInstance().getContext());
	}

	public void exit() {
		XiaomiSDK.getInstance().exit(U8SDK.getInstance().getContext());
	}
}
