/*
 * Fetches a URL with GET and returns the response body as one string, or an empty string on any
 * failure. getJson2 drives HttpURLConnection itself and goes through an HTTP proxy when the APN
 * manager reports a WAP network. getJson hands the request to HttpBase and reads the
 * HttpResponseResult it returns.
 */
package com.campus.http;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class HttpGetJson {
	public String getJson2(String strUrl, Context context) {
		String strResult = "";

		HttpURLConnection conn = null;
		InputStreamReader in = null;

		APNManager apnManager = new APNManager(context);// 网络链接类
		try {
			URL url;
			try {
				url = new URL(strUrl);
			} catch (Exception e) {
				Log.i("HttpGetJson", "getJson erro");
				return "";
			}
			if (apnManager.isWapNetwork()) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(apnManager.getProxy(), Integer.valueOf(apnManager.getProxyPort()).intValue()));
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			// Only the connect timeout is set, so reading the body has no limit here.
			conn.setConnectTimeout(30000);
			conn.setRequestMethod("GET");
			Log.i("HttpGetJson", conn.getResponseMessage());
			// Any status other than 200 leaves strResult empty, so a server error and an empty
			// body look the same to the caller.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = new InputStreamReader(conn.getInputStream());
				BufferedReader br = new BufferedReader(in);
				StringBuffer stringBuffer = new StringBuffer();
				String readerLine = null;
				// readLine drops line terminators, so a multi-line body comes back joined without
				// newlines.
				while ((readerLine = br.readLine()) != null) {
					stringBuffer.append(readerLine);
				}
				strResult = stringBuffer.toString();
			}
		} catch (Exception e) {
			Log.i("HttpGetJson", "getJson erro");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return strResult;
	}

	public String getJson(String url, Context context) {
		String reselt = "";
		try {
			HttpBase httpBase = new HttpBase();
			HttpResponseResult result = httpBase.HttpGet(url, context);
			// STAT_OK is HttpResponseResult's own success code, not the raw HTTP status.
			if (result.getStatusCode() == HttpResponseResult.STAT_OK) {
				reselt = result.getReturnStr();
			}
		} catch (Exception e) {

		}
		// Any exception is swallowed, including one from a null result, so a failure and an empty
		// body both return "".
		return reselt;
	}

}
