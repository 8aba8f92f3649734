/*
 * Sends HTTP requests through one shared, lazily built HttpClient whose connection pool serves
 * plain http. Every request passes through execute, which copies the answer's body into memory
 * before the response is closed. That lets HttpPost, HttpGet and post read the body afterwards
 * without holding a pooled connection. HttpPost and HttpGet wrap the answer in HttpResponseResult.
 * post builds a multipart/form-data body by hand and turns a missing answer or a status other than
 * 200 into an IOException. The static client is the only shared state.
 */
package com.campus.http;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * HTTP 请求: form posts and gets through Apache HttpClient, and multipart uploads. The client follows the
 * system's proxy selector.
 */
public class HttpBase {

	/**
	 * Built on first use by client(), then shared by all instances and threads; it is never closed
	 * here.
	 */
	private static CloseableHttpClient client;

	/**
	 * Runs a request; null when the server cannot be reached. The answer's body is read at once and the
	 * connection given back, whatever the status, so no answer holds a connection of the pool.
	 */
	public static HttpResponse execute(HttpUriRequest request) {
		// try-with-resources closes the response when this method returns, which gives its
		// connection back to the pool; that is why the body is buffered first.
		try (CloseableHttpResponse response = client().execute(request)) {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				// EntityUtils.toByteArray reads the whole body into memory, so a large answer
				// costs its full size in memory.
				ByteArrayEntity read = new ByteArrayEntity(EntityUtils.toByteArray(entity));
				// Content type and encoding are copied so that a later EntityUtils.toString can
				// still find the charset the server named.
				read.setContentType(entity.getContentType());
				read.setContentEncoding(entity.getContentEncoding());
				response.setEntity(read);
			}
			// The status code is not checked here: a 404 or 500 answer comes back just like a 200
			// one.
			return response;
		} catch (IOException e) {
			e.printStackTrace();
			// IOException covers unreachable hosts, timeouts and protocol errors; callers must
			// treat null as no answer at all.
			return null;
		}
	}

	/**
	 * synchronized so that two threads calling this for the first time at once cannot build two
	 * clients.
	 */
	private static synchronized CloseableHttpClient client() {
		if (client == null) {
			// plain http only: HttpClient's TLS socket factory needs members that the platform's own
			// org.apache.http classes lack
			client = HttpClients.custom()
					.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
					.setRoutePlanner(new SystemDefaultRoutePlanner(null))
					.build();
		}
		return client;
	}

	public HttpResponseResult HttpPost(String url, List<NameValuePair> params, Context context) {
		HttpPost post = new HttpPost(url);
		// Without params, the post is sent with no body.
		if (params != null) {
			// Form fields are URL-encoded as UTF-8, so for example name=张 goes out as
			// name=%E5%BC%A0.
			post.setEntity(new UrlEncodedFormEntity(params, StandardCharsets.UTF_8));
		}
		return new HttpResponseResult(execute(post));
	}

	public HttpResponseResult HttpGet(String url, Context context) {
		return new HttpResponseResult(execute(new HttpGet(url)));
	}

	/** Posts the fields and files as multipart/form-data and returns the answer's body. */
	public String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
		// A random UUID as the boundary makes it very unlikely that the same text appears inside a
		// field or file and ends a part early.
		String boundary = UUID.randomUUID().toString();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				// Each field part is written as: --boundary, CRLF, the Content-Disposition header,
				// an empty line, the value, CRLF. For key a with value 1 that gives
				// "--B\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n1\r\n". All fields
				// come before all files.
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
						+ "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> file : files.entrySet()) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
						+ "\"; filename=\"" + file.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				// The whole file is read into memory. A missing or unreadable file throws
				// IOException before anything is sent.
				body.write(Files.readAllBytes(file.getValue().toPath()));
				body.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
		}
		// The closing delimiter ends with two extra dashes; without it the server cannot tell that
		// the last part has ended.
		body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		HttpPost post = new HttpPost(url);
		// The boundary is added as a Content-Type parameter, giving multipart/form-data;
		// boundary=<uuid>. It must be the same text used inside the body.
		post.setEntity(new ByteArrayEntity(body.toByteArray(),
				ContentType.create("multipart/form-data").withParameters(
						new org.apache.http.message.BasicNameValuePair("boundary", boundary))));
		HttpResponse response = execute(post);
		if (response == null) {
			throw new IOException("no answer from " + url);
		}
		// The body is read before the status is checked. A non-200 answer throws with its status
		// line, for example "HTTP/1.1 500 Internal Server Error", and the body is dropped.
		String answer = EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
		if (response.getStatusLine().getStatusCode() != 200) {
			throw new IOException(response.getStatusLine().toString());
		}
		return answer;
	}
}
