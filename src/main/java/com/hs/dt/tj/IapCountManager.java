/*
 * A facade whose synchronized, lazily created instance forwards each call to
 * GameAgent.getInstance() with the same arguments. The one exception is PackageCount, which first
 * turns its extra value into a deduction and status pair.
 */
package com.hs.dt.tj;

import android.content.Context;

import com.hs.dt.tj.http.CallBack;

public class IapCountManager {
	private static IapCountManager instance = null;
	public synchronized static IapCountManager getInstance()
	{
		if (null == instance) {
			instance = new IapCountManager();
		}
		return instance;
	}
	/**
	 * If extra is "0", both deduction and status are "0". Any other value, for example "7", sends
	 * deduction "7" with status "1". A null extra also takes the else branch, giving deduction
	 * null and status "1".
	 */
	public void PackageCount(Context context, String sdkId, String payCode, String extra)
	{
		String deduction = "0";
		String status = "0";
		if ("0".equals(extra)) {
			deduction = "0";
			status = "0";
		}else {
			deduction = extra;
			status = "1";
		}
		GameAgent.getInstance().PackageCount(context, sdkId, payCode, deduction, status);
	}
	
	/**
	 * Returns GameAgent's order id, or "" when GameAgent found no network.
	 */
	public String CreateOrderID(Context context, String cid, String payCode, String cpOrderID){
		return GameAgent.getInstance().CreateOrderID(context, cid, payCode, cpOrderID);
	}
	
	public void onResume(Context context)
	{
		GameAgent.getInstance().onResume(context);
	}
	public void onPause(Context context, String cid)
	{
    	GameAgent.getInstance().onPause(context, cid);
	}
	
	public void init(Context context, String cid)
	{
		GameAgent.getInstance().init(context, cid);
	}
	
	public void joinpass(Context context, String key, String name, String level){
		GameAgent.getInstance().joinpass(context, key, name, level);
	}
	
	public void endpass(Context context, String key, String name, String level, String result){
		GameAgent.getInstance().endpass(context, key, name, level, result);
	}
	
	public void guideLog(Context context, String state){
		GameAgent.getInstance().guideLog(context, state);
	}
	
	public void payLog(Context context, String cid, String payCode, int status)
	{
		GameAgent.getInstance().payLog(context, cid, payCode, status);
	}
	
	
	
	/**
	 * The name differs in case from GameAgent.packageLog; popstate becomes the status and popId
	 * the pop id, with no mapping like PackageCount's.
	 */
	public void PackageLog(Context context, String cid, String payCode, int popstate, String popId){
		GameAgent.getInstance().packageLog(context, cid, payCode, popstate, popId);
	}
	
	
	/**
	 * The question argument is sent under the qq key.
	 */
	public void toBug(Context context, String content, String question, CallBack back){
		GameAgent.getInstance().toBug(context, content, question, back);
	}
	
	
	public void toExchange(Context context, String code, CallBack back){
		GameAgent.getInstance().toExchange(context, code, back);
	}
	
	
	public void initMiguOl(Context context){
		GameAgent.getInstance().initMiguOl(context);
	}
	
	public void miguPayOl(Context context, String payCode, String sid, String code){
		GameAgent.getInstance().miguPayOl(context, payCode, sid, code);
	}	
}
