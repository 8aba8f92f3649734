/*
 * Static helpers for blocking HTTP requests with HttpURLConnection that return the whole response
 * body as a string, or null after logging the error. sendGet builds a query string from a map.
 * sentPost writes a body in a chosen encoding and decodes the reply in that same encoding. Both
 * copy the input stream into a byte buffer and disconnect in finally, so each call uses a fresh
 * connection.
 */
package com.mx.torvazo.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class HttpComUtils {


	/**
	 * Default charset for sentPost, and the only charset sendGet decodes replies with.
	 */
	public final static String UTF_HTTP_ENCODING = "UTF-8"; 
	public static final String HTML_DEFALUT_ENCODING = "ISO-8859-1"; 
	
	public final static String HTTP_GET = "GET"; 
	private final static String HTTP_POST = "POST"; 
	
	/**
	 * Returns null at once for a null URL or map. Keys and values are joined without URL encoding,
	 * in the map's iteration order: {a=1,b=2} on base "x" gives "x?a=1&b=2", while base "x?y=0"
	 * gives "x?y=0&a=1&b=2". An empty map leaves a trailing '?' or '&'.
	 */
	public static String sendGet(String httpUrl,Map<String, String> parameter,String httpMethod){
		if(parameter == null || httpUrl == null){
			return null;
		}
		StringBuilder sb = new StringBuilder();
		Iterator<Entry<String, String>> it = parameter.entrySet().iterator();
		while (it.hasNext()) {
			if (sb.length() > 0) {
				sb.append('&');
			} 
			Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String value =  entry.getValue();
			
			sb.append(key).append('=').append(value);
		}
		String urlStr;
		if(httpUrl.lastIndexOf('?') != -1){
			urlStr = httpUrl + '&' + sb.toString();
		} else{
			urlStr = httpUrl + '?' + sb.toString();
		}
		ByteArrayOutputStream baos = null;
		HttpURLConnection httpCon = null;
		String responseBody = null;
		try {
			URL url = new URL(urlStr);
			httpCon = (HttpURLConnection) url.openConnection();
			// No request body is sent, matching the GET method set next.
			httpCon.setDoOutput(false);
			httpCon.setRequestMethod(HTTP_GET);
			
			InputStream in = httpCon.getInputStream(); 

			
			byte[] readByte = new byte[1024]; 
			
			int readCount = in.read(readByte, 0, 1024); 
			
			baos = new ByteArrayOutputStream(); 
			
			// Copies the reply in chunks of up to 1024 bytes until read returns -1 at end of
			// stream.
			while(readCount != -1) 
			{
					baos.write(readByte, 0, readCount); 
					readCount = in.read(readByte, 0, 1024); 
			}
			responseBody = new String(baos.toByteArray(), UTF_HTTP_ENCODING); 

		} catch (Exception e) {
			Log.e("Http Send POST Failed! url=" + httpUrl, e.getMessage());
		}finally  {
			try{
				baos.close(); 
			}catch (Exception e){
			}
			if(httpCon!=null){
				httpCon.disconnect();
			}
		}
		return responseBody;
	}
	/**
	 * Same as the three-argument form with UTF-8 for both the request body and the reply.
	 */
	public static String sentPost(String httpUrl,String postBody){
		return sentPost(httpUrl, postBody, UTF_HTTP_ENCODING);
	}
	public static String sentPost(String httpUrl,String postBody,String encoding){
		ByteArrayOutputStream baos = null;
		HttpURLConnection httpCon = null;
		String responseBody = null;
		try {
			URL url = new URL(httpUrl);
			httpCon = (HttpURLConnection) url.openConnection();
			httpCon.setDoOutput(true);
			// Only the connect phase is limited to 5000 ms; no read timeout is set, so the read
			// loop below can wait as long as the server keeps the connection open.
			httpCon.setConnectTimeout(5000);		//超时时间
			httpCon.setRequestMethod(HTTP_POST);
			OutputStream output = httpCon.getOutputStream();
			output.write(postBody.getBytes(encoding));
			output.flush();
			output.close();
			InputStream in = httpCon.getInputStream(); 

			
			// available() only estimates the bytes readable right now, so it sets the chunk size
			// and not the total length; the loop still reads until -1.
			int size = in.available(); 
			// a zero-length buffer would never reach end of stream
			if (size <= 0) {
				size = 1024;
			}
			
			byte[] readByte = new byte[size]; 
			
			int readCount = in.read(readByte, 0, size); 
			
			baos = new ByteArrayOutputStream(); 
			
			while(readCount != -1) 
			{
					baos.write(readByte, 0, readCount); 
					readCount = in.read(readByte, 0, size); 
			}
			responseBody = new String(baos.toByteArray(), encoding); 

		} catch (Exception e) {
			Log.e("Http Send POST Failed! url=" + httpUrl, e.getMessage());
		}finally  {
			try{
				baos.close(); 
			}catch (Exception e){
			}
			if(httpCon!=null){
				httpCon.disconnect();
			}
		}
		return responseBody;
	}
	
}
