/*
 * Thin wrapper over com.campus.http.HttpBase. It sends form posts as UTF-8 and uploads a single
 * file, wrapping or passing back what that client returns.
 */
package com.mx.torvazo.http;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/** The old app's HTTP calls: form posts and file uploads, over com.campus.http.HttpBase's client. */
public class HttpBase {

	/**
	 * The context is not kept or used.
	 */
	public HttpBase(Context context) {
	}

	public HttpResponseResult HttpPost(String url, List<NameValuePair> params) {
		HttpPost post = new HttpPost(url);
		// With null params the POST is sent with no body.
		if (params != null) {
			post.setEntity(new UrlEncodedFormEntity(params, StandardCharsets.UTF_8));
		}
		return new HttpResponseResult(com.campus.http.HttpBase.execute(post));
	}

	/** Uploads a local file; returns the server's answer, or null when it failed. */
	public String uploadFile(String localPath, String serverUrl) {
		try {
			// The file goes under the form field "file", with no other fields.
			return new com.campus.http.HttpBase().post(serverUrl, null,
					Collections.singletonMap("file", new File(localPath)));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
