/*
 * Turns an Apache HttpClient response into a status code and a decoded body string, with all the
 * work done in the constructor. A null response becomes a network fault and a non-200 status
 * becomes a client fault. A 200 response has its entity read, gunzipped when Content-Encoding is
 * gzip, and kept as the body. getReturnStr stays null on every failure path, so callers check
 * getStatusCode or isRetOK first.
 */
package com.campus.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

public class HttpResponseResult {
	/**
	 * These are the class's own result kinds: 200 happens to equal HTTP OK, while 201 to 203 mark
	 * failures and are not HTTP success codes.
	 */
	public static int STAT_OK = 200;
	public static int STAT_ERR_CLIENT_FAULT = 201;
	public static int STAT_ERR_OTHER_FAULT = 202;
	public static int STAT_ERR_NETWORK_FAULT = 203;
	
	private int nStatusCode = STAT_ERR_CLIENT_FAULT;
	private boolean isRetOK = false;
	private String body;
	
	public HttpResponseResult(HttpResponse respRet) {
		isRetOK = false;
		nStatusCode = STAT_ERR_CLIENT_FAULT;

		StringBuffer sb = new StringBuffer();
		
		if(respRet==null)
		{
			isRetOK =false;
			nStatusCode =STAT_ERR_NETWORK_FAULT;
		}
		else if (respRet.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			// 监测请求结果，正常返回程序继续按正常的逻辑处理后续的东西
			try {
				String res = "";
				HttpEntity resEntity = respRet.getEntity();
				Header contentEncoding = resEntity.getContentEncoding();
				Header contentType = resEntity.getContentType();
				int nLen = (int) resEntity.getContentLength();
				if (contentEncoding != null && contentEncoding.getValue().equals("gzip")) {
						String charset = EntityUtils.getContentCharSet(resEntity);
						if (charset == null)
							charset = contentType == null ? "ISO-8859-1" : Charset.defaultCharset().name();
						GZIPInputStream zis = new GZIPInputStream(resEntity.getContent());
						BufferedReader reader = new BufferedReader(new InputStreamReader(zis, charset));
						String tmpStr;
						while ((tmpStr = reader.readLine()) != null) {
							sb.append(tmpStr);
						}
						res = sb.toString();
						reader.close();
				} else {
					res = EntityUtils.toString(resEntity);
				}
				// Without a content type the text is re-decoded as GB2312
				if (contentType == null)
					res = new String(res.getBytes("8859_1"), "GB2312");
				// Status and body are set only after the whole entity has been read, so a failure
				// partway through leaves body null and the status at STAT_ERR_OTHER_FAULT.
				nStatusCode = HttpResponseResult.STAT_OK;
				isRetOK = true;
				this.body = res;
			} catch (ParseException e) {
				e.printStackTrace();
				nStatusCode = STAT_ERR_OTHER_FAULT;
			} catch (IOException e) {
				e.printStackTrace();
				nStatusCode = STAT_ERR_OTHER_FAULT;
			} catch (Exception e) {
				nStatusCode = STAT_ERR_OTHER_FAULT;
			} finally {
				try {
					sb.delete(0, sb.length());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			isRetOK = false;
			nStatusCode = STAT_ERR_CLIENT_FAULT;
		}
	}
	
	public boolean isRetOK() {
		return isRetOK;
	}

	public String getReturnStr() {
		return this.body;
	}
	
	public int getStatusCode() {
		return nStatusCode;
	}
}
