/*
 * Bridges a game-center platform SDK to the U8SDK callback layer through one lazily created shared
 * instance. initSDK with params should run first, since it stores the app id and key that the
 * platform init reads. Login and init are posted to the activity's UI thread. Their outcomes are
 * forwarded to U8SDK.onResult as numeric codes: 1 for init, 4 and 5 for login, 0 for no network.
 * Payment outcomes go to onPayResult and exit outcomes to onLogout.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaomiSDK {
	public void mylog(String msg){
		Log.i(TAG, msg);
	}
	public static String TAG = "u8sdk->XiaomiSDK";
	private String appID;
	private String appKey;
	
	private static XiaomiSDK instance = null;
	private SDKParams sdk_info = null;
	private XiaomiSDK(){};
	
	/**
	 * The first caller creates the instance; there is no locking, so this assumes calls come from
	 * one thread.
	 */
	public static XiaomiSDK getInstance(){
		if(instance == null){
			instance = new XiaomiSDK();
		}
		return instance;
	}
	
	public void initSDK(Activity context,SDKParams params){
		this.parseSDKParams(params);
		// Parsing runs first so appID and appKey are set before the one-argument overload reads
		// them; calling that overload alone uses whatever values are already stored.
		this.initSDK(context);
		
	}
	public void initSDK(final Activity context){
		Log.i(TAG, "initSdk");
		Log.i(TAG, "xiaomi_appid = "+this.appID);
		Log.i(TAG, "xiaomi_appkey = "+this.appKey);
		final MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(this.appID);
		appInfo.setAppKey(this.appKey);
		// Init is only posted here, so the code-1 result below is reported as soon as it is
		// posted, without waiting for Init to run.
		context.runOnUiThread(new Runnable() {
			public void run() {
				MiCommplatform.Init(context, appInfo);
			}
		});
		
		Log.i(TAG, "init send msg!");
		U8SDK.getInstance().onResult(1, "init success");
	}
	
	private void parseSDKParams(SDKParams params){
		this.sdk_info = params;
		this.appID = params.getString("xiaomi_appid");
		this.appKey = params.getString("xiaomi_appkey");
		
	}
	
	public void login(final Activity context){
		Log.i(TAG, "login");
		context.runOnUiThread(new Runnable() {
			public void run() {
				MiCommplatform.getInstance().miLogin(context, new OnLoginProcessListener() {
					public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
						// Platform code 0 is reported as result 4; any other code is reported as
						// 5, and accountInfo is only logged.
						if (code==0) {
							Log.i(TAG, "登录成功！");
							U8SDK.getInstance().onResult(4, "success");
						}else {
							Log.i(TAG, "登录失败 ！" + accountInfo);
							U8SDK.getInstance().onResult(5, "login fail");
						}
			    	}
				});
			}
		});
	}
	public void switchLogin(){
		
	}
	public void logout(){}
	public void showUserCenter(){}
	public void submitGameData(UserExtraData data){}

	public void exit(final Activity context){
		Log.d(TAG, "exit");
		//确保已经登录
		boolean isLogin = MiCommplatform.getInstance().isMiAccountLogin();
		//确保网络可用
		boolean isnetworkok = SDKTools.isNetworkAvailable(context);
		// The platform exit flow runs only when an account is logged in and the network is
		// reachable, and onLogout fires only for exit code 10001; other codes do nothing.
		if(isLogin&&isnetworkok){
			Log.i(TAG, "is login && net wrok is  ok");
			MiCommplatform.getInstance().miAppExit(context, new OnExitListner() {
				public void onExit(int code) {
					if (code==10001) {
						U8SDK.getInstance().onLogout();
					}
				}
			});
		}else {
			Log.i(TAG, "is login = "+isLogin);
			Log.i(TAG, "is networkok = "+isnetworkok);
			 // Otherwise a local confirm dialog is shown; confirming calls onLogout, and
			 // cancelling just dismisses it.
			 AlertDialog.Builder builder = new AlertDialog.Builder(context);
    		 builder.setTitle("提示");
    		 builder.setMessage("确定退出吗");
    		 builder.setIcon(android.R.drawable.ic_dialog_info);
    		 builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					U8SDK.getInstance().onLogout();
				}
			});
    		 
    		 builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
	}
	/**
	 * Copies product id, name and extension from the request, so results differ only in the
	 * success flag.
	 */
	public PayResult getResult(PayParams data, boolean res) {
		PayResult result = new PayResult();
			result.setProductID(data.getProductId());
			result.setProductName(data.getProductName());
			result.setExtension(data.getExtension());
			result.setPayResult(res);
		return result;
	}
	public void pay(final Activity context,final PayParams data){
		Log.d(TAG, "pay");
		//确保网络可用
		if(!SDKTools.isNetworkAvailable(context)){
			U8SDK.getInstance().onResult(0, "The network now is unavailable");
			U8SDK.getInstance().onPayResult(getResult(data, false));
		}else {
			//计费点
			String payCode = "0";
			// The product code must sit under "mi_payid" in the extension JSON; invalid JSON or a
			// missing key sends a failed result and returns, so the "0" default never reaches the
			// platform.
			try {
				payCode =  new JSONObject(data.getExtension()).getString("mi_payid");
			} catch (JSONException e1) {
				e1.printStackTrace();
				U8SDK.getInstance().onPayResult(getResult(data, false));
				return;
			}
			Log.i(TAG, "payCode = "+payCode);
			MiBuyInfo miBuyInfo = new MiBuyInfo();
			// The game's order id goes in as the client order id, and the count is always one.
			miBuyInfo.setCpOrderId(data.getOrderID());
			miBuyInfo.setCount(1);
			miBuyInfo.setProductCode(payCode);
			MiCommplatform.getInstance().miUniPay(context, miBuyInfo, new OnPayProcessListener() {
				public void finishPayProcess(int code) {
					//购买成功
					if (code==0) {
						U8SDK.getInstance().onPayResult(getResult(data,true));
					}
					//购买失败
					else {
						Log.i(TAG,"fail code = "+code);
						U8SDK.getInstance().onPayResult(getResult(data,false));
					}
			    }
			});
		}
	}

}
