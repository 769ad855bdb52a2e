/*
 * Holds the game's static settings and the U8 SDK listener that turns SDK events into game
 * actions. On logout, u8Listener chooses between the Migu exit dialog and killing the game. Pay
 * results become MyGame.payresult calls using the PayCodeOperator tables. onResult codes are
 * dispatched on the main thread to toasts, login status, exchange handling, killGame or
 * configGame. configToGame only logs the settings, and only once both isGameInitOk and isGetInfoOk
 * are true.
 */
package com.jy.gourdbaby;

import android.util.Log;

import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.InitResult;
import com.u8.sdk.PayResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.extra.MyGame;
import com.u8.sdk.plugin.U8IAPManager;
import com.u8.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

public class GameConfig {

	public static String app_name = "葫芦娃保卫战";

	/**
	 * 不要咪咕的渠道
	 */
	public static Integer[] noMiguChannel = {0,148,144,147,145,149};

	public static String gameActivity = "com.jy.gourdbaby.GourdBaby";

	public static int defaultVersion = 0;
	public static int defaultClear = 1;
	public static String defaultPaylist = "";
	/**
	 * Returned by exchangeResult when the status is 2 or the input can't be parsed: succ "2" with
	 * empty goods.
	 */
	public static String defaultErrorCode = "{\"succ\":\"2\",\"goods\":\"{}\"}";

	/**
	 * 游戏初始化是否完成
	 */
	public static boolean isGameInitOk = false;

	/*
	 * 是否已从服务器获取到配置信息
	 */
	public static boolean isGetInfoOk = false;

	/**
	 * this对象
	 */
	public static GourdBaby mInstance = null;

	public static IU8SDKListener u8Listener = new IU8SDKListener() {

		@Override
		public void onAuthResult(UToken token) {
			mylog("onAuthResult");
		}

		@Override
		public void onInitResult(InitResult result) {
			mylog("onInitResult");
		}

		@Override
		public void onLoginResult(final String data) {
			mylog("onLoginResult data = " + data);
		}

		@Override
		public void onLogout() {
			mylog("onLogout 退出");

			/**
			 * 判断是不是显示咪咕的渠道,如果是就显示咪咕的退出框,反之直接退出游戏
			 */
			if (MyGame.showMiguExit(U8SDK.getInstance().getContext(),
					noMiguChannel)) {
				U8IAPManager.getInstance().exit_migu();// 显示咪咕的退出
			} else {
				// 直接退出
				MyGame.kill_game();
			}

		}

		@Override
		public void onPayResult(PayResult data) {
			mylog("onPayResult result = " + data.toString());
			payResult(data);
		}

		@Override
		public void onResult(final int code, final String msg) {
			mylog("U8回调码:" + code + "   msg = " + msg);
			// Each result code is handled on the main thread, so the toasts and game calls below
			// run there and not on the SDK's calling thread.
			U8SDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {

					switch (code) {

					case 4:// 登录成功

						MyGame.myToast("登录成功");
						MyGame.setLoginStatus(true);

						break;

					case 5:// 登录失败

						MyGame.myToast("登录失败");
						MyGame.setLoginStatus(false);

						break;

					case 1:// SDK初始化成功

						mylog("SDK初始化成功");
						break;

					case 105:// 设置sdkid

						mylog("设置sdkid = " + msg);
						MyGame.setSdkId(msg);
						break;

					case 107:// 兑换结果

						exchangeResult(msg);

						break;

					// Code 108 is dropped here, so its msg never reaches the default toast.
					case 108:
						break;

					case 106:

						mylog("准备kill_game");
						mInstance.killGame();

						break;

					case 109:
						mylog("准备配置游戏");
						configGame(msg);
						break;

					case 110:

						mylog("准备默认配置游戏");
						// Code 110 passes the "default" marker, which makes configGame use the
						// default fields instead of parsing JSON.
						configGame("default");

						break;
					default:
						MyGame.myToast(msg);// 默认显示toast
						break;

					}

				}
			});

		}

		@Override
		public void onSwitchAccount() {
			mylog("onSwitchAccount");
		}

		@Override
		public void onSwitchAccount(String data) {
			mylog("onSwitchAccount");
		}
	};

	public static String miguActivity = "cn.cmgame.billing.api.GameOpenActivity";
	public static String egameActivity = "cn.egame.terminal.paysdk.EgameLaunchActivity";

	public static String unicomActivity = "com.unicom.dcLoader.welcomeview";

	public static String TAG = "u8sdk->GameConfig";

	public static void mylog(String msg) {
		Log.i(TAG, msg);
	}

	/**
	 * 判断支付的状态码
	 * 
	 * @param data
	 */
	public static void payResult(PayResult data) {

		// The same product ID keys all three PayCodeOperator tables; the looked-up strings are
		// passed on as they are.
		String productID = data.getProductID();

		String subjectSuccString = PayCodeOperator.SubjectPayCodes
				.get(productID);
		String bodySuccString = PayCodeOperator.BodyPayCodes.get(productID);
		String price = PayCodeOperator.priceHashMap.get(productID);

		// MyGame.payresult receives status 1 for success and 2 for failure.
		if (data.getPayResult())
		{

			mylog("支付成功~");
			MyGame.payresult(productID, 1, subjectSuccString, bodySuccString, price);
		}
		else
		{

			mylog("支付失败");

			MyGame.payresult(productID, 2, subjectSuccString, bodySuccString, price);
		}
	}

	/**
	 * 兑换结果
	 * 
	 * @param exchangeJsonStr
	 *            要返回的结果
	 */
	public static void exchangeResult(String exchangeJsonStr) {
		// Status 2, which also covers unparseable input, gives defaultErrorCode; any other status
		// is rebuilt by transExchangeCode. The result is only logged here.
		String result = getExchangeResult(exchangeJsonStr) == 2 ? defaultErrorCode
				: transExchangeCode(exchangeJsonStr);
		mylog("兑换结果是 " + result);
	}

	/**
	 * 获取兑换状态码
	 * 
	 * @param data
	 * @return
	 */

	public static int getExchangeResult(String data) {

		mylog("getExchangeResult");
		// Starts at 2, so bad JSON or a missing or non-integer "succ" reports failure.
		int succ = 2;

		try {
			JSONObject jsonObject = new JSONObject(data);
			succ = jsonObject.getInt("succ");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		mylog("兑换状态 = " + succ);
		return succ;

	}

	/**
	 * 转换兑换码转json
	 * 
	 * @param data
	 * @return
	 */
	public static String transExchangeCode(String data) {

		mylog("transExchangeCode");
		mylog("input = " + data);

		String output = "";
		String paylist = "";
		try {

			JSONObject jsonObject = new JSONObject(data);
			int succ = jsonObject.getInt("succ");

			mylog("succ = " + succ);

			if (succ == 1) {
				paylist = jsonObject.getString("goods"); // 字符串替换
				mylog("paylist = " + paylist);

				// Worked trace for goods text [{1,2},{3,4}]: cutting the ends gives {1,2},{3,4};
				// marking pairs gives {1,2}#{3,4}; dropping braces and swapping commas gives
				// 1:2#3:4; quoting gives "1":"2"#"3":"4"; then # becomes a comma and braces are
				// added, giving {"1":"2","3":"4"}.
				paylist = paylist.substring(1, paylist.length() - 1); // 去头去尾
				mylog("paylist = " + paylist);

				paylist = paylist.replace("},", "}#");
				mylog("paylist = " + paylist);

				paylist = paylist.replace("{", ""); // 所有大括号
				paylist = paylist.replace("}", "");
				paylist = paylist.replace(",", ":"); // 所有逗号换成冒号
				mylog("paylist = " + paylist);

				paylist = paylist.replace(":", "\":\""); // 换字符串
				paylist = paylist.replace("#", "\"#\"");
				mylog("paylist = " + paylist);

				paylist = "\"" + paylist + "\"";
				mylog("paylist = " + paylist);

				paylist = paylist.replace("#", ",");
				mylog("paylist = " + paylist);

				paylist = "{" + paylist + "}"; // 加上花括号 --------------最后要返回的字段
				mylog("paylist = " + paylist);

			} else {
				paylist = "{}";
			}

			// succ is written as a quoted string while goods goes in as a raw object; if parsing
			// fails before this line, output stays empty.
			output = "{\"succ\":\"" + succ + "\",\"goods\":" + paylist + "}";
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mylog("output = " + output);

		return output;
	}

	/**
	 * 获取配置结果
	 * 
	 * @param paramString
	 *            接收返回的json格式内容
	 */
	public static void configGame(String paramString) {

		mylog("configGame");

		if (paramString.equals("default")) {
			configToGame(defaultVersion, defaultClear, defaultPaylist);
		} else {
			// If a key is missing or the JSON is bad, fields read before the failure are kept and
			// the rest stay 0 or empty.
			int version = 0;
			int clear = 0;
			String paylist = "";
			try {
				// 解析json字符串
				JSONObject jsonObject = new JSONObject(paramString);

				version = jsonObject.getInt("version");
				clear = jsonObject.getInt("clear");
				paylist = jsonObject.getString("paylist");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Version 0 always clears paylist, whatever the server sent.
			if (version == 0) {
				paylist = "";
			}

			configToGame(version, clear, paylist);

		}
	}

	/**
	 * 传参数给游戏
	 * 
	 * @param version
	 *            版本
	 * @param clear
	 *            清晰度
	 * @param paylist
	 *            计费点
	 */

	public static void configToGame(int version, int clear, String paylist) {

		mylog("configToGame");
		// Both flags must be true; otherwise the call just returns and the settings are not kept
		// for later.
		if (isGameInitOk == false) {

			mylog("游戏还未初始化完成!");
			return;
		} else if (isGetInfoOk == false) {
			mylog("还未从服务器获取到配置信息!");
			return;
		} else {
			mylog("配置成功,版本是" + version + ",清晰度是" + clear + ",埋点是 " + paylist);
		}

	}

}
