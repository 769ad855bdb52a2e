/*
 * Reports app events (startup, session end, level start and finish, guide progress, pay and
 * package results, order creation, feedback, code exchange) to a remote stats service as
 * asynchronous GET requests. Each reporting method except onResume follows the same path: it
 * checks connectivity with IsNetWork, reads the app id and channel id from SystemInfo, and, behind
 * a check on both ids, builds a parameter map with the device identifiers from IMSInfo and hands
 * it to AnsynHttpRequest.requestByGet. Session timing is shared between calls through
 * SharePreferUtil: onResume stores a timestamp that the next onPause sends as starttime. Callers
 * reach the class through the lazily created instance from getInstance.
 */
package com.hs.dt.tj;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.hs.dt.tj.http.AnsynHttpRequest;
import com.hs.dt.tj.http.CallBack;
import com.hs.dt.tj.util.IMSInfo;
import com.hs.dt.tj.util.NetManage;
import com.hs.dt.tj.util.SharePreferUtil;
import com.hs.dt.tj.util.SystemInfo;
import com.hs.dt.tj.util.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GameAgent {
	/**
	 * Shared instance, filled in by the first getInstance call and reused after that.
	 */
	public static GameAgent isygame = null;
	public static String TAG = "u8sdk->GameAgent";

	/**
	 * Runs both checks every time and returns true if either mobile data or checkNetworkConnection
	 * reports a connection; every reporting method sends nothing when this is false.
	 */
	private boolean IsNetWork(Context context) {
		boolean flag = false;
		NetManage netManage = new NetManage(context);
		boolean net = netManage.isDataConnected();
		if (net) {
			flag = true;
		}
		boolean wifi = netManage.checkNetworkConnection(context);
		if (wifi) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards; IapCountManager
	 * forwards all its calls through it.
	 */
	public static GameAgent getInstance() {
		if (isygame == null) {
			isygame = new GameAgent();
		}

		return isygame;
	}

	/**
	 * Sends a package event with fee code, pop id and status to the same endpoint as packageLog.
	 * The difference is that status arrives here as a String; IapCountManager.PackageCount derives
	 * deduction and status from its extra argument before calling this.
	 */
	public void PackageCount(Context context, String sdkId, String payCode,
			String deduction, String status) {
		mylog("payCode = " + payCode + "  popId = " + deduction + "  status = "
				+ status);
		boolean isNet = IsNetWork(context);
		if (isNet == true) {
			String appId = SystemInfo.GetAppID(context);
			String channelId = SystemInfo.GetAppChannel(context);

			if (appId != "" && channelId != "") {
				String confing_api = "http://api.stats.example/data/d/";
				Map<String, String> maps = new HashMap<String, String>();
				IMSInfo iMSInfo = new IMSInfo(context);
				maps.put("sdkid", sdkId);
				maps.put("appId", appId);
				maps.put("channelId", channelId);
				maps.put("imei", iMSInfo.getImei());
				maps.put("imsi", iMSInfo.getImsi());
				maps.put("feecode", payCode);
				maps.put("popid", deduction);
				// String concatenation turns a null status into the text "null" rather than a null
				// map value.
				maps.put("status", status + "");
				AnsynHttpRequest.requestByGet(context,
						1, null, confing_api,
						maps, null, 0);
			}
		}
	}

	/**
	 * Builds an order id from the MD5 of IMSI + current millis + payCode, reports it with the
	 * merchant order id as ext, and returns it. It returns "" when offline. Any exception is
	 * caught, and the value built so far is returned.
	 */
	public String CreateOrderID(Context context, String sdkId, String payCode,
			String merchantOrderId) {
		String returnOrderId = "";
		try {
			boolean isNet = IsNetWork(context);
			if (isNet == true) {
				String sIMSI = Tools.GetImsi(context);
				// The millisecond time makes ids differ between calls with the same IMSI and pay
				// code.
				String sLongTime = String.valueOf(System.currentTimeMillis());
				String sSourcString = sIMSI + sLongTime + payCode;
				returnOrderId = Tools.md5(sSourcString);
				// Caps the id at 16 characters, so a 32-character digest keeps only its first 16.
				if (returnOrderId.length() > 16) {
					returnOrderId = returnOrderId.substring(0, 16);
				}
				String appId = SystemInfo.GetAppID(context);
				String channelId = SystemInfo.GetAppChannel(context);

				if (appId != "" && channelId != "") {
					Map<String, String> maps = new HashMap<String, String>();
					IMSInfo iMSInfo = new IMSInfo(context);
					maps.put("sdkid", sdkId);
					maps.put("appId", appId);
					maps.put("channelId", channelId);
					maps.put("imei", iMSInfo.getImei());
					maps.put("imsi", iMSInfo.getImsi());
					maps.put("feecode", payCode);
					maps.put("orderid", returnOrderId);
					maps.put("ext", merchantOrderId);
					AnsynHttpRequest.requestByGet(context,
							1, null,
							"http://api.stats.example/data/f/", maps, null,
							0);
				}
			}
		} catch (Exception e) {
		}
		return returnOrderId;
	}

	/**
	 * Reports a session from the time stored by the last onResume (starttime) to now (endtime).
	 * Both times are read before the network check, so endtime is the moment onPause was called.
	 */
	public void onPause(Context context, String sdkId) {
		Long currentMillis = new Date().getTime();
		Long lastmillis = SharePreferUtil.getInstance().getLastCallTime(context);


		boolean isNet = IsNetWork(context);
		if (isNet == true) {
			String appId = SystemInfo.GetAppID(context);
			String channelId = SystemInfo.GetAppChannel(context);

			if (appId != "" && channelId != "") {
				String confing_api = "http://api.stats.example/data/b/";
				Map<String, String> maps = new HashMap<String, String>();
				IMSInfo iMSInfo = new IMSInfo(context);
				maps.put("sdkid", sdkId);
				maps.put("appId", appId);
				maps.put("channelId", channelId);
				maps.put("imei", iMSInfo.getImei());
				maps.put("imsi", iMSInfo.getImsi());
				maps.put("starttime", lastmillis + "");
				maps.put("endtime", currentMillis + "");
				AnsynHttpRequest.requestByGet(context,
						1, null, confing_api,
						maps, null, 0);
			}
		}
	}

	/**
	 * Sends nothing itself; it only stores the current time for the next onPause to send as the
	 * session start.
	 */
	public void onResume(Context context) {
		Long currentMillis = new Date().getTime();
		SharePreferUtil.getInstance().setLastCallTime(context, currentMillis);
	}

	/**
	 * Startup report: besides the common ids, it adds device model, OS version, network type,
	 * package name, app version name and ICCID.
	 */
	public void init(Context context, String sdkId) {
		boolean isNet = IsNetWork(context);
		if (isNet == true) {
			String appId = SystemInfo.GetAppID(context);
			String channelId = SystemInfo.GetAppChannel(context);

			if (appId != "" && channelId != "") {
				String confing_api = "http://api.stats.example/data/a/";
				Map<String, String> maps = new HashMap<String, String>();
				IMSInfo iMSInfo = new IMSInfo(context);
				maps.put("sdkid", sdkId);
				maps.put("appId", appId);
				maps.put("channelId", channelId);
				maps.put("imei", iMSInfo.getImei());
				maps.put("imsi", iMSInfo.getImsi());
				maps.put("mobileModel", Tools.GetMobileModel());
				maps.put("osVersion", Tools.GetOsVersion());
				maps.put("netMode", Tools.GetNetwork(context));
				maps.put("package", Tools.GetPackageName(context));
				maps.put("gameVersion", Tools.getAppVersionName(context));

				maps.put("iccid", Tools.GetICCID(context));
				AnsynHttpRequest.requestByGet(context,
						1, null, confing_api,
						maps, null, 0);
			}
		}
	}

	/**
	 * Marks the start of a level on the endpoint endpass also uses, with starttime now and endtime
	 * empty; no sdkid is sent. The level name is URL-encoded as UTF-8, and if encoding throws,
	 * passname is left out of the map.
	 */
	public void joinpass(Context context, String key, String name, String level) {
		boolean isNet = IsNetWork(context);
		if (isNet == true) {
			String appId = SystemInfo.GetAppID(context);
			String channelId = SystemInfo.GetAppChannel(context);
			Long starttime = new Date().getTime();

			if (appId != "" && channelId != "") {
				String confing_api = "http://api.stats.example/data/c/";
				Map<String, String> maps = new HashMap<String, String>();
				IMSInfo iMSInfo = new IMSInfo(context);
				maps.put("appId", appId);
				maps.put("channelId", channelId);
				maps.put("imei", iMSInfo.getImei());
				maps.put("imsi", iMSInfo.getImsi());
				maps.put("starttime", starttime + "");
				maps.put("endtime", "");
				maps.put("passid", key);
				try {
					maps.put("passname", URLEncoder.encode(name, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				maps.put("userlevel", level);
				AnsynHttpRequest.requestByGet(context,
						1, null, confing_api,
						maps, null, 0);
			}
		}
	}

	/**
	 * Counterpart of joinpass on the same endpoint: endtime is now, starttime is empty, and
	 * passstatus carries the result. Here the name is Base64-encoded with Base64.DEFAULT, which
	 * appends a line break, instead of being URL-encoded.
	 */
	public void endpass(Context context, String key, String name, String level,
			String result) {
		boolean isNet = IsNetWork(context);
		if (isNet == true) {
			String appId = SystemInfo.GetAppID(context);
			String channelId = SystemInfo.GetAppChannel(context);
			Long endtime = new Date().getTime();

			if (appId != "" && channelId != "") {
				String confing_api = "http://api.stats.example/data/c/";
				Map<String, String> maps = new HashMap<String, String>();
				IMSInfo iMSInfo = new IMSInfo(context);
				maps.put("appId", appId);
				maps.put("channelId", channelId);
				maps.put("imei", iMSInfo.getImei());
				maps.put("imsi", iMSInfo.getImsi());
				maps.put("starttime", "");
				maps.put("endtime", endtime + "");
				maps.put("passid", key);
				maps.put("passname",
						Base64.encodeToString(name.getBytes(), Base64.DEFAULT));
				maps.put("userlevel", level);
				maps.put("passstatus", result);
				AnsynHttpRequest.requestByGet(context,
						1, null, confing_api,
						maps, null, 0);
			}
		}
	}

	/**
	 * Sends only the guide state plus the app, channel and device ids.
	 */
	public void guideLog(Context context, String state) {
		boolean isNet = IsNetWork(context);
		if (isNet == true) {
			String appId = SystemInfo.GetAppID(context);
			String channelId = SystemInfo.GetAppChannel(context);
			Long endtime = new Date().getTime();

			if (appId != "" && channelId != "") {
				String confing_api = "http://api.stats.example/data/g/";
				Map<String, String> maps = new HashMap<String, String>();
				IMSInfo iMSInfo = new IMSInfo(context);
				maps.put("appId", appId);
				maps.put("channelId", channelId);
				maps.put("imei", iMSInfo.getImei());
				maps.put("imsi", iMSInfo.getImsi());
				maps.put("guidestatus", state);
				AnsynHttpRequest.requestByGet(context,
						1, null, confing_api,
						maps, null, 0);
			}
		}
	}

	/**
	 * Reports a pay result; the int state is sent as decimal text, so 1 becomes "1".
	 */
	public void payLog(Context context, String sdkId, String payCode, int state) {

		boolean isNet = IsNetWork(context);
		if (isNet == true) {
			String appId = SystemInfo.GetAppID(context);
			String channelId = SystemInfo.GetAppChannel(context);
			if (appId != "" && channelId != "") {
				String confing_api = "http://api.stats.example/data/e/";
				Map<String, String> maps = new HashMap<String, String>();
				IMSInfo iMSInfo = new IMSInfo(context);
				maps.put("sdkid", sdkId);
				maps.put("appId", appId);
				maps.put("channelId", channelId);
				maps.put("imei", iMSInfo.getImei());
				maps.put("imsi", iMSInfo.getImsi());
				maps.put("feecode", payCode);
				maps.put("status", state + "");
				AnsynHttpRequest.requestByGet(context,
						1, null, confing_api,
						maps, null, 0);
			}
		}
	}

	/**
	 * Same request as PackageCount, but status comes in as an int; IapCountManager.PackageLog
	 * passes popstate and popId here unchanged.
	 */
	public void packageLog(Context context, String sdkId, String payCode,
			int state, String deduction) {

		mylog("payCode = " + payCode + "  popId = " + deduction + "  status = "
				+ state);

		boolean isNet = IsNetWork(context);
		if (isNet == true) {
			String appId = SystemInfo.GetAppID(context);
			String channelId = SystemInfo.GetAppChannel(context);
			if (appId != "" && channelId != "") {
				String confing_api = "http://api.stats.example/data/d/";
				Map<String, String> maps = new HashMap<String, String>();
				IMSInfo iMSInfo = new IMSInfo(context);
				maps.put("sdkid", sdkId);
				maps.put("appId", appId);
				maps.put("channelId", channelId);
				maps.put("imei", iMSInfo.getImei());
				maps.put("imsi", iMSInfo.getImsi());
				maps.put("feecode", payCode);
				maps.put("popid", deduction);
				maps.put("status", state + "");
				AnsynHttpRequest.requestByGet(context,
						1, null, confing_api,
						maps, null, 0);
			}
		}
	}

	/**
	 * Sends user feedback with the content Base64-encoded (default flags) and qq as given. The
	 * content is encoded before the network check, so it must not be null even when offline.
	 * Unlike the stats calls, it hands requestByGet the caller's CallBack and request code 101
	 * where the others pass null and 0.
	 */
	public void toBug(Context context, String content, String qq, CallBack back) {
		Log.i(TAG, "tobug -> content" + content);
		String newContent = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
		Log.i(TAG, "tobug -> newContent" + newContent);

		boolean isNet = IsNetWork(context);
		if (isNet == true) {
			String appId = SystemInfo.GetAppID(context);
			String channelId = SystemInfo.GetAppChannel(context);

			if (appId != "" && channelId != "") {
				String confing_api = "http://api.stats.example/api/other/customer/";
				Map<String, String> maps = new HashMap<String, String>();
				IMSInfo iMSInfo = new IMSInfo(context);
				maps.put("appId", appId);
				maps.put("channelId", channelId);
				maps.put("imei", iMSInfo.getImei());
				maps.put("imsi", iMSInfo.getImsi());
				maps.put("content", newContent);
				maps.put("qq", qq);

				Log.i(TAG, "map = " + maps.toString());
				AnsynHttpRequest.requestByGet(context,
						1, back, confing_api,
						maps, null, 101);
			}
		}
	}

	/**
	 * Submits an exchange code with the caller's CallBack and request code 100. When offline or
	 * when the id check fails, no request is made and this code never touches the callback.
	 */
	public void toExchange(Context context, String excode, CallBack back) {
		boolean isNet = IsNetWork(context);
		if (isNet == true) {
			String appId = SystemInfo.GetAppID(context);
			String channelId = SystemInfo.GetAppChannel(context);

			if (appId != "" && channelId != "") {
				String confing_api = "http://api.stats.example/api/other/code/";
				Map<String, String> maps = new HashMap<String, String>();
				IMSInfo iMSInfo = new IMSInfo(context);
				maps.put("appId", appId);
				maps.put("channelId", channelId);
				maps.put("imei", iMSInfo.getImei());
				maps.put("imsi", iMSInfo.getImsi());
				maps.put("code", excode);

				AnsynHttpRequest.requestByGet(context,
						1, back, confing_api,
						maps, null, 100);
			}
		}
	}

	/**
	 * Splits the app version name on commas and sends the second part as appVersionCode; for
	 * example, "1.0,5" sends "5". The name needs at least one comma, because versions[1] is read
	 * before the id check.
	 */
	public void initMiguOl(Context context) {
		boolean isNet = IsNetWork(context);
		if (isNet == true) {
			String appId = SystemInfo.GetAppID(context);
			String channelId = SystemInfo.GetAppChannel(context);
			String version = Tools.getAppVersionName(context);
			String[] versions = version.split(",");
			mylog("version = " + versions[1]);
			if (appId != "" && channelId != "") {
				String confing_api = "http://203.0.113.10:8066/api/mg/olinit.ashx";
				Map<String, String> maps = new HashMap<String, String>();
				IMSInfo iMSInfo = new IMSInfo(context);
				maps.put("appId", appId);
				maps.put("channelId", channelId);
				maps.put("imei", iMSInfo.getImei());
				maps.put("imsi", iMSInfo.getImsi());
				maps.put("appVersionCode", versions[1]);

				mylog("initMiguOl : map = " + maps.toString());
				AnsynHttpRequest.requestByGet(context,
						1, null, confing_api,
						maps, null, 0);
			}
		}
	}

	/**
	 * Pay request whose keys differ from the other calls. appid is lowercase, the channel id goes
	 * under cid, and the cid argument goes under paycode. phone is sent empty and operationid is
	 * fixed.
	 */
	public void miguPayOl(Context context, String cid, String sid, String smscode) {
		boolean isNet = IsNetWork(context);
		if (isNet == true) {
			String appId = SystemInfo.GetAppID(context);
			String channelId = SystemInfo.GetAppChannel(context);

			if (appId != "" && channelId != "") {
				String confing_api = "http://203.0.113.10:8066/api/mg/olpay.ashx";
				Map<String, String> maps = new HashMap<String, String>();
				IMSInfo iMSInfo = new IMSInfo(context);
				String data = "YOUR_DATA_KEY";
				maps.put("appid", appId);
				maps.put("cid", channelId);
				maps.put("imei", iMSInfo.getImei());
				maps.put("imsi", iMSInfo.getImsi());
				maps.put("paycode", cid);
				maps.put("operationid", "1022");
				maps.put("phone", "");
				maps.put("sid", sid);
				maps.put("code", smscode);
				maps.put("data", data);
				mylog("miguPayOl : map = " + maps.toString());
				AnsynHttpRequest.requestByGet(context,
						1, null, confing_api,
						maps, null, 0);

			}
		}
	}

	/**
	 * Writes to logcat at info level under TAG.
	 */
	public void mylog(String content) {
		Log.i(TAG, content);
	}
}
