/*
 * Sends form parameters over HttpURLConnection and reads the reply as a string. Both public calls
 * build the same encoded key=value text with encodeParams: POST puts it in the body and GET in the
 * query string. Both then share readReply, which checks the status, drains the stream and always
 * disconnects. Failures to connect, write or read reach the caller as IOException.
 */
package com.hs.dt.tj.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

	/**
	 * Ten seconds, applied separately to connecting and to reading, so a stalled server fails the
	 * call within about that long per phase.
	 */
	private static final int TIMEOUT = 10 * 1000;

	/**
	 * POSTs the map form-encoded; returns the reply body, or "-1" when the reply is not HTTP 200.
	 */
	public static String submitPostData(String url, Map<String, String> params, String encode)
			throws IOException {
		byte[] body = encodeParams(params, encode).getBytes(encode);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// Declaring the exact byte count streams the body with a Content-Length instead of
		// buffering it. The count must be the encoded byte length, not the string length, because
		// text such as Chinese takes more bytes than chars.
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		return readReply(conn, encode);
	}

	/**
	 * GETs the url with the map as its query string; returns the reply body, or "-1" when the
	 * reply is not HTTP 200.
	 */
	public static String sendGETRequest(String url, Map<String, String> params, String encode)
			throws IOException {
		String query = encodeParams(params, encode);
		HttpURLConnection conn = (HttpURLConnection) new URL(
				query.isEmpty() ? url : url + "?" + query).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return readReply(conn, encode);
	}

	/**
	 * Joins the entries in the map's iteration order as key=value pairs separated by '&', encoding
	 * keys and values with the given charset; a null value becomes an empty value. For example,
	 * {a="x y", b=null} gives a=x+y&b=.
	 */
	private static String encodeParams(Map<String, String> params, String encode)
			throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), encode)).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), encode));
		}
		return sb.toString();
	}

	private static String readReply(HttpURLConnection conn, String encode) throws IOException {
		try {
			// getResponseCode sends the request if it hasn't gone yet, so this is where a GET is
			// actually made.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "-1";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			// The bytes are collected first and decoded once, so a multibyte character split
			// across two 1024-byte reads still decodes correctly.
			return out.toString(encode);
		} finally {
			conn.disconnect();
		}
	}
}
