/*
 * Static entry points that the game calls on the channel layer, and init must run first. init
 * stores the activity and the subject map, then starts U8SDK before the XiaomiSDK adapter, which
 * reads U8SDK's settings. pay records the Lua callback and creates an order id. payresult later
 * logs the outcome, shows a toast and hands the status back to Lua on the GL thread. The exit
 * paths end in result 106 to the listener.
 */
package com.u8.sdk.extra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.hs.dt.tj.IapCountManager;
import com.hs.dt.tj.util.SystemInfo;
import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.XiaomiSDK;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * What the game (Java and Lua) calls on the channel layer: init, pay, exit, toasts and the
 * statistics reports that go with them.
 */
public class MyGame {

	public static String TAG = "u8sdk->MyGame";

	/**
	 * Set by init; the later calls that show UI or report statistics read it, so they need init to
	 * have run first.
	 */
	private static Cocos2dxActivity activity;
	private static HashMap<String, String> subjectPayCodes;
	private static boolean isLogin = false;
	/**
	 * Sent with order ids and pay logs; it stays "0" until setSdkId is called.
	 */
	private static String sdkId = "0";
	/**
	 * The Lua function handle of the one pending purchase, where 0 means none. A second pay before
	 * the result arrives replaces the first handle.
	 */
	private static int payLuaCallback = 0;

	public static void init(Cocos2dxActivity context, IU8SDKListener listener,
			HashMap<String, String> egameHashMap, HashMap<String, String> woHashMap,
			HashMap<String, String> jdHashMap, HashMap<String, String> mmHashMap,
			HashMap<String, String> priceHashMap, HashMap<String, String> subjectPayCodes,
			HashMap<String, String> bodyPayCodes) {
		activity = context;
		MyGame.subjectPayCodes = subjectPayCodes;
		// Must come before initSDK, because U8SDK.init loads the settings that getSDKParams
		// returns, and that field is null until then.
		U8SDK.getInstance().init(context, listener);
		XiaomiSDK.getInstance().initSDK(context, U8SDK.getInstance().getSDKParams());
	}

	/**
	 * Lua's call to buy a product: the Lua function luaCallback gets the status (1 paid, 2 not).
	 */
	public static void pay(String productId, int luaCallback) {
		Log.i(TAG, "pay productId = " + productId);
		payLuaCallback = luaCallback;
		// The tests show this returns a 16-character id, or an empty string when no network is up.
		String orderId = IapCountManager.getInstance().CreateOrderID(activity, sdkId, productId, "");
		// The name comes from the subject map given to init; an id missing from that map gives a
		// null name.
		PayParams params = new PayParams(productId, subjectPayCodes.get(productId),
				"{\"mi_payid\":\"" + productId + "\"}", orderId);
		XiaomiSDK.getInstance().pay(activity, params);
	}

	public static void payresult(String productId, final int status, String subject,
			String body, String price) {
		Log.i(TAG, "payresult productId = " + productId + ", status = " + status + ", price = " + price);
		IapCountManager.getInstance().payLog(activity, sdkId, productId, status);
		myToast(subject + (status == 1 ? " 购买成功" : " 购买失败"));
		// The handle is copied and the slot cleared before posting, so a repeated result can't
		// call or release the same Lua function twice. The runnable uses the copy because it runs
		// later on the GL thread.
		final int callback = payLuaCallback;
		payLuaCallback = 0;
		if (callback != 0) {
			activity.runOnGLThread(new Runnable() {
				public void run() {
					// Lua receives the status as text, such as "1" for paid, and the handle is
					// released afterwards so it is freed exactly once.
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, String.valueOf(status));
					Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
				}
			});
		}
	}

	public static void myToast(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	public static void setLoginStatus(boolean status) {
		isLogin = status;
	}

	public static void setSdkId(String id) {
		sdkId = id;
	}

	/** Ends the game: GameConfig answers result 106 with GourdBaby.killGame. */
	public static void kill_game() {
		U8SDK.getInstance().onResult(106, "kill_game");
	}

	public static void exit_default() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("确定退出吗");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				kill_game();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	/** Whether to show the carrier's exit screen: true when the app's channel isn't listed. */
	public static boolean showMiguExit(Context context, Integer[] noMiguChannels) {
		String channel = SystemInfo.GetAppChannel(context);
		for (Integer noMigu : noMiguChannels) {
			// The comparison is on text, so channel meta-data 148 matches list entry 148. An
			// absent channel reads as "" and never matches, which gives true.
			if (String.valueOf(noMigu).equals(channel)) {
				return false;
			}
		}
		return true;
	}

	/** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 otherwise, from the SIM's operator. */
	public static int getSimType(Context context) {
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.getSimOperator();
		// Checked first because a switch on a null string throws; an empty operator falls to
		// default and gives 0.
		if (operator == null) {
			return 0;
		}
		switch (operator) {
		case "46000":
		case "46002":
		case "46004":
		case "46007":
		case "46008":
			return 1;
		case "46001":
		case "46006":
		case "46009":
			return 2;
		case "46003":
		case "46005":
		case "46011":
			return 3;
		default:
			return 0;
		}
	}
}
