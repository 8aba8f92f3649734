/*
 * Turns an Apache HttpClient response into a status code, a success flag and a body string. Only
 * HTTP 200 reads the body and sets the flag. A gzip Content-Encoding is unzipped by hand, and a
 * reply without a Content-Type header is re-decoded as GB2312. A null response gives
 * STAT_ERR_NETWORK_FAULT, another status gives STAT_ERR_CLIENT_FAULT, and an exception gives
 * STAT_ERR_OTHER_FAULT with the body left null.
 */
package com.mx.torvazo.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

public class HttpResponseResult {
	
	/**
	 * These codes belong to this class and are not HTTP statuses, though STAT_OK shares the value
	 * 200.
	 */
	public static int STAT_OK = 200;
	public static int STAT_ERR_CLIENT_FAULT = 201;
	public static int STAT_ERR_OTHER_FAULT = 202;
	public static int STAT_ERR_NETWORK_FAULT = 203;

	private int nStatusCode = STAT_ERR_CLIENT_FAULT;
	private boolean isRetOK = false;
	private String body;
	
	
	public boolean isRetOK(){
		return isRetOK;
	}
	
	public String getReturnStr(){
		return body;
	}
	
	public int getStatusCode(){
		return nStatusCode;
	}
	
	public HttpResponseResult(HttpResponse response) {

		isRetOK = false;
		nStatusCode = STAT_ERR_CLIENT_FAULT;
		
		StringBuffer stringBuffer = new StringBuffer();
		try {
			if (null == response) {
				isRetOK = false;
				nStatusCode = STAT_ERR_NETWORK_FAULT;
			} else {
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity responseEntity = response.getEntity();
					String strResult = null;
					// read stream and concat the strign
					String tmp = null;
					Header headerTmp = responseEntity.getContentEncoding();
					Header headercharset = responseEntity.getContentType();
					long nLen = responseEntity.getContentLength();
					int nLen_ = (int) nLen;
					// readLine drops line endings, so gzip bodies come back as their lines joined
					// with no newlines between them.
					if (headerTmp != null && headerTmp.getValue().equals("gzip")) {
							String charset = EntityUtils.getContentCharSet(responseEntity);
							// When Content-Type names no charset, the body is read as ISO-8859-1
							// if the header is missing and in the platform default charset
							// otherwise.
							if (charset == null)
								charset = headercharset == null ? "ISO-8859-1"
										: Charset.defaultCharset().name();
							BufferedReader reader = new BufferedReader(
									new InputStreamReader(new GZIPInputStream(
											responseEntity.getContent()), charset));
							while ((tmp = reader.readLine()) != null)
								stringBuffer.append(tmp);
							strResult = stringBuffer.toString();
							reader.close();
					} else {
						// When the entity names no charset, EntityUtils.toString decodes as
						// ISO-8859-1.
						strResult = EntityUtils.toString(responseEntity);
					}

					new String(strResult.getBytes(), "utf-8");
					// Without a Content-Type header, the text was decoded as ISO-8859-1 one byte
					// per char, so encoding it back as 8859_1 recovers the raw bytes, which are
					// then decoded as GB2312.
					if (headercharset == null)
						strResult = new String(strResult.getBytes("8859_1"),
								"GB2312");

					nStatusCode = STAT_OK;
					isRetOK = true;
					body = strResult;
				} else {
					isRetOK = false;
					nStatusCode = STAT_ERR_CLIENT_FAULT;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
			nStatusCode = STAT_ERR_OTHER_FAULT;
		} catch (IOException e) {
			e.printStackTrace();
			nStatusCode = STAT_ERR_OTHER_FAULT;
		} catch (Exception e) {
			nStatusCode = STAT_ERR_OTHER_FAULT;
		} finally {
			try{
				stringBuffer.delete(0, stringBuffer.length());
			}catch (Exception e) {
			}
		}
		
	}
}
