/*
 * Hands every argument to a MyRunnable on a new thread and starts it, so the caller returns before
 * the statistics request is made.
 */
package com.hs.dt.tj.http;

import android.content.Context;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends statistics requests off the calling thread.
 */
public class AnsynHttpRequest {

	static DefaultHttpClient mHttpClient = null;

	public static void requestByGet(Context context, int sendType, CallBack callBack,
			String url, Map<String, String> map, Header[] headers, int intUrl) {
		new Thread(new MyRunnable(sendType, context, callBack, url, map, headers, intUrl)).start();
	}
}
