/*
 * The callbacks the channel layer makes on the game; U8SDK forwards onResult, onLogout and
 * onPayResult to it.
 */
package com.u8.sdk;

import com.u8.sdk.verify.UToken;

/**
 * What the channel SDK tells the game.
 */
public interface IU8SDKListener {

	void onResult(int code, String msg);

	void onInitResult(InitResult result);

	void onLoginResult(String data);

	void onSwitchAccount();

	void onSwitchAccount(String data);

	void onLogout();

	void onPayResult(PayResult data);

	void onAuthResult(UToken token);
}
