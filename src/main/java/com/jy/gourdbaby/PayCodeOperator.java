package com.jy.gourdbaby;

import java.util.HashMap;

/**
 * The game's products by product id: the pay code at each carrier's billing, the price in yuan,
 * and the subject and body shown to the player.
 */
public class PayCodeOperator {

	/** 电信爱游戏计费码 */
	public static HashMap<String, String> EgameHashMap = new HashMap<String, String>();
	/** 联通沃商店计费码 */
	public static HashMap<String, String> WOHashMap = new HashMap<String, String>();
	/** 移动游戏基地计费码 */
	public static HashMap<String, String> JDHashMap = new HashMap<String, String>();
	/** 移动MM计费码 */
	public static HashMap<String, String> MMHashMap = new HashMap<String, String>();
	public static HashMap<String, String> priceHashMap = new HashMap<String, String>();
	public static HashMap<String, String> SubjectPayCodes = new HashMap<String, String>();
	public static HashMap<String, String> BodyPayCodes = new HashMap<String, String>();

	static {
		add("1", "新手礼包", "获得金币x1000", "2", "TOOL1", "001", "001", "30000000000101");
		add("2", "金币大礼包", "获得金币x5000", "6", "TOOL2", "002", "002", "30000000000102");
		add("3", "复活", "原地复活并满血", "4", "TOOL3", "003", "003", "30000000000103");
	}

	private static void add(String productId, String subject, String body, String price,
			String egame, String wo, String jd, String mm) {
		SubjectPayCodes.put(productId, subject);
		BodyPayCodes.put(productId, body);
		priceHashMap.put(productId, price);
		EgameHashMap.put(productId, egame);
		WOHashMap.put(productId, wo);
		JDHashMap.put(productId, jd);
		MMHashMap.put(productId, mm);
	}
}
