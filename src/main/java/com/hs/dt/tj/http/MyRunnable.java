/*
 * Runs one HTTP request on whatever thread executes it and hands the response text to a CallBack.
 * run first makes sure a shared client exists in AnsynHttpRequest. It then sends a POST or GET
 * through HttpUtils, chosen by sendType. A body that contains "err" or equals "-1" is treated as
 * no data. Finally it calls DataCallBack with the body or null, plus intUrl, so the receiver can
 * tell which request answered.
 */
package com.hs.dt.tj.http;

import android.content.Context;
import android.util.Log;

import com.hs.dt.tj.util.HttpUtils;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class MyRunnable implements Runnable {

	final CallBack callBack;
	final String url;
	final Map<String, String> map;
	final Context context;
	/**
	 * 1 selects POST and 2 selects GET; any other value sends nothing.
	 */
	final int sendType;
	/**
	 * Passed back unchanged to the callback to identify which request this was.
	 */
	final int intUrl;
	Header[] headers;

	public MyRunnable(int sendType, Context context, CallBack callBack,
			String url, Map<String, String> map, Header[] headers, int intUrl) {
		super();
		this.sendType = sendType;
		this.context = context;
		this.callBack = callBack;
		this.url = url;
		this.map = map;
		this.headers = headers;
		this.intUrl = intUrl;
	}

	@Override
	public void run() {

		String data = null;
		try {

			HttpParams params = new BasicHttpParams();
			// Connect and read timeouts are both 10 * 1000 = 10000 ms; they apply only to the
			// client built below.
			HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
			HttpConnectionParams.setSoTimeout(params, 10 * 1000);

			// Locking on the class makes the null check and the assignment one step, so two
			// runnables starting together build only one shared client.
			synchronized (AnsynHttpRequest.class) {
				if (AnsynHttpRequest.mHttpClient == null) {

					DefaultHttpClient httpclient = new DefaultHttpClient(params);

					ClientConnectionManager mgr = httpclient
							.getConnectionManager();
					HttpParams mParams = httpclient.getParams();

					// The shared client keeps the first client's params and scheme registry but
					// swaps in a thread-safe connection manager, so several threads can use it at
					// once.
					AnsynHttpRequest.mHttpClient = new DefaultHttpClient(
							new ThreadSafeClientConnManager(mParams, mgr
									.getSchemeRegistry()), mParams);

				}
			}

			switch (sendType) {
			case 1:
				// POST请求
				data = HttpUtils.submitPostData(url, map, "UTF-8");
				break;
			case 2:
				// GET请求
				data = HttpUtils.sendGETRequest(url, map,
						"UTF-8");
				break;
			default:
				break;
			}

			Log.i("u8sdk", "sendType = " + sendType+",  url = " + url + ", map = " + map.toString());
			Log.i("u8sdk", "data = " + data);
			
			// A body containing "err" anywhere, or exactly "-1", reaches the callback as null, the
			// same as a failed request.
			if (data.contains("err")) {
				data = null;
			} else if (data.equals("-1")) {
				data = null;
			}

		} catch (Exception e) {
			// Any exception from the request or the checks becomes a null result instead of
			// escaping the thread.
			System.out.print(e.getMessage());
			data = null;
			Log.i("u8sdk", "err = " + e.getMessage());
		}

		// A separate try keeps an exception thrown by the callback from ending the thread; it is
		// only printed.
		try {
			// 回调接口
			if (callBack != null) {
				callBack.DataCallBack(data, intUrl);
			}

		} catch (Exception e) {
			System.out.print(e.getMessage());
		}

	}

}
