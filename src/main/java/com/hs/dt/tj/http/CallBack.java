package com.hs.dt.tj.http;

/**
 * Receives the reply of one statistics request; data is null when the request failed.
 */
public interface CallBack {
	void DataCallBack(String data, int code);
}
