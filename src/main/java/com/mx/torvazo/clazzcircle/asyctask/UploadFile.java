/*
 * Uploads images and videos to a fixed HTTP endpoint and reports each result through the AsyEvent
 * given at construction. Every upload method starts its own thread and calls onStart, onFailure or
 * onSuccess on that thread, not on the caller's thread. asyUploadImg1 and asyUploadVideo post
 * through the shared xUtils HttpUtils in synchronous mode. asyUploadImg instead writes a multipart
 * body by hand over HttpURLConnection, optionally compressing the image first. Success delivers
 * the server's URL as a String, or as a Map of URLs for video.
 */
package com.mx.torvazo.clazzcircle.asyctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.http.NetworkControl;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.PreferencesUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadFile {
	private final HttpUtils http = new HttpUtils();
	private AsyEvent mEvent;
	private Context mContext = null;

	public UploadFile(Context context, AsyEvent event) {
		mContext = context;
		mEvent = event;
	}

	public void asyUploadImg1(final String localFilePath) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network check comes before onStart, so a no-network failure reaches the
				// listener without a preceding onStart.
				if (!NetworkControl.getNetworkState(mContext)) {
					mEvent.onFailure("没有可用网络");
					return;
				}
				mEvent.onStart();
				// Rejects an empty path or one that starts with "http", because only local files
				// can be uploaded.
				if (localFilePath.length() <= 0
						|| localFilePath.substring(0, 4).equals("http")) {
					mEvent.onFailure("文件路径有问题，请检查");
					return;
				}
				try {
					RequestParams params = new RequestParams();
					params.addBodyParameter("q", "addfile");
					params.addBodyParameter("file", new File(localFilePath));
					ResponseStream stream = http.sendSync(
							HttpRequest.HttpMethod.POST,
							"http://upload.example:5236/api/message?q=addfile", params);
					String pitcure = stream.readString();
					if (pitcure == null || pitcure.length() == 0) {
						mEvent.onFailure("图片上传失败");
						return;
					}
					JSONObject jsonObject = new JSONObject(pitcure);
					String ret = PreferencesUtils.isNull(jsonObject, "ret");
					// The server signals success with "ret" as the string "true"; otherwise its
					// "msg" text is passed on as the failure reason.
					if (ret != null && ret.equals("true")) {
						String imgUrl = PreferencesUtils.isNull(jsonObject,
								"url");
						mEvent.onSuccess(imgUrl);
						return;
					}
					mEvent.onFailure(PreferencesUtils.isNull(jsonObject, "msg"));
				} catch (Exception e) {
					// Any exception here, including a network or JSON parse error, is reported
					// with the same path message.
					mEvent.onFailure("文件路径有问题，请检查");
					e.printStackTrace();
				}
			}
		}).start();

	}

	public void asyUploadImg(final String localFilePath,
			final boolean isCompress) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (!NetworkControl.getNetworkState(mContext)) {
					mEvent.onFailure("没有可用网络");
					return;
				}
				mEvent.onStart();
				if (localFilePath.length() <= 0
						|| localFilePath.substring(0, 4).equals("http")) {
					mEvent.onFailure("文件路径有问题，请检查");
					return;
				}
				// The multipart body is written as an opening boundary line, a Content-Disposition
				// header, a blank line, the file bytes, a CRLF, and a closing boundary ending in
				// "--", all matching the boundary in Content-Type.
				String end = "\r\n";
				String twoHyphens = "--";
				String boundary = "******";
				DataOutputStream dos = null;

				FileInputStream fis = null;
				BufferedReader br = null;
				HttpURLConnection httpURLConnection = null;
				try {
					URL url = new URL("http://upload.example:5236/api/message?q=addfile");
					httpURLConnection = (HttpURLConnection) url
							.openConnection();
					httpURLConnection.setDoInput(true);
					// 允许输出流
					httpURLConnection.setDoOutput(true);
					// 不允许使用缓存
					httpURLConnection.setUseCaches(false);
					// 使用POST方法
					httpURLConnection.setRequestMethod("POST");
					httpURLConnection.setRequestProperty("Connection",
							"Keep-Alive");
					httpURLConnection.setRequestProperty("Charset", "UTF-8");
					httpURLConnection.setRequestProperty("enctype",
							"multipart/form-data");
					httpURLConnection.setRequestProperty("Content-Type",
							"multipart/form-data;boundary=" + boundary);

					dos = new DataOutputStream(
							httpURLConnection.getOutputStream());
					dos.writeBytes(twoHyphens + boundary + end);
					// The filename is the part after the last '/', so "/sdcard/pics/a.jpg" is sent
					// as "a.jpg".
					dos.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\""
							+ localFilePath.substring(localFilePath
									.lastIndexOf("/") + 1) + "\"" + end);

					dos.writeBytes(end);
					String imgSize = "";
					// The compressed branch takes the bytes and the size text from ImageTools' map
					// under the keys "byteArray" and "imgSize".
					if (isCompress) {
						HashMap<String, Object> retMap = ImageTools
								.compressImage2ByteArray(localFilePath);
						if (retMap == null || retMap.get("byteArray") == null) {
							mEvent.onFailure("图片上传失败,请重试");
							// Returning inside try still runs the finally block, which closes the
							// stream and disconnects.
							return;
						}
						byte[] byteArray = (byte[]) retMap.get("byteArray");
						imgSize = (String) retMap.get("imgSize");
						dos.write(byteArray);

					} else {// 不压缩图片的
						if (!(new File(localFilePath)).exists()) {
							mEvent.onFailure("图片路径有误，无法上传");
							return;
						}

						BitmapFactory.Options newOpts = new BitmapFactory.Options();
						// With bounds-only decoding, no pixels are loaded, so a 640x480 file
						// yields imgSize "640x480" cheaply.
						newOpts.inJustDecodeBounds = true;// 只读边,不读内容
						BitmapFactory.decodeFile(localFilePath, newOpts);
						imgSize = newOpts.outWidth + "x" + newOpts.outHeight;

						fis = new FileInputStream(localFilePath);
						byte[] buffer = new byte[8192]; // 8k
						int count = 0;

						// Copies the file in 8 KB chunks until read returns -1 at end of file.
						while ((count = fis.read(buffer)) != -1) {
							dos.write(buffer, 0, count);
						}
					}
					dos.writeBytes(end);
					dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
					dos.flush();

					// Reading the response code completes the request, so the body must be fully
					// written and flushed before this call.
					int res = httpURLConnection.getResponseCode();

					if (res == 200) {
						br = new BufferedReader(new InputStreamReader(
								httpURLConnection.getInputStream(), "utf-8"));
						// Only the first line is read, so the JSON reply is expected on a single
						// line.
						String result = br.readLine();

						JSONObject jsonObject = new JSONObject(result);
						// getString throws if "url" is absent; the catch below reports that as an
						// upload failure.
						String ImgUrl = jsonObject.getString("url");
						if (TextUtils.isEmpty(ImgUrl)) {
							mEvent.onFailure("图片上传失败");
							return;
						}
						mEvent.onSuccess(ImgUrl + ";" + imgSize);
					} else {
						mEvent.onFailure("图片上传失败");
					}

				} catch (Exception e) {
					e.printStackTrace();
					mEvent.onFailure("图片上传失败");
				} finally {
					// Closes resources in order: file input, response reader, request stream, then
					// the connection.
					try {
						if (fis != null) {
							fis.close();
						}
						if (br != null) {
							br.close();
						}

						if (dos != null) {
							dos.close();
						}
						if (httpURLConnection != null) {
							httpURLConnection.disconnect();
						}
					} catch (IOException e) {
						mEvent.onFailure("图片上传失败");
						e.printStackTrace();
					}
				}
			}
		}).start();

	}

	/**
	 * Uploads the video, then its snapshot image, one after the other on one thread; the second
	 * upload starts only if the first returned ret "true". videoLong is only checked for being
	 * non-empty, and the duration reported back comes from the server's "time" field. No network
	 * check is made before starting.
	 */
	public void asyUploadVideo(final String videoContent,
			final String videoLong, final String videoImgUrl) {

		new Thread(new Runnable() {
			@Override
			public void run() {

				Map<String, String> urlsMap = new HashMap<String, String>();
				if (videoContent.length() == 0 || videoLong.length() == 0) {
					mEvent.onFailure("视频地址有误");
					return;
				}
				mEvent.onStart();

				// 上传视频
				RequestParams params = new RequestParams();
				params.addBodyParameter("q", "addfile");
				params.addBodyParameter("file", new File(videoContent));
				try {
					ResponseStream stream = http.sendSync(
							HttpRequest.HttpMethod.POST,
							"http://upload.example:5236/api/message?q=addfile",
							params);
					String video = stream.readString();
					if (video == null || video.length() == 0) {
						mEvent.onFailure("视频上传失败");
						return;
					}
					JSONObject jsonObject = new JSONObject(video);
					String ret = PreferencesUtils.isNull(jsonObject, "ret");
					// If either upload fails, only the server's message is reported, and any URL
					// already received is dropped.
					if (ret == null || !ret.equals("true")) {
						mEvent.onFailure(PreferencesUtils.isNull(jsonObject,
								"msg"));
						return;
					}
					urlsMap.put("videoContent",
							PreferencesUtils.isNull(jsonObject, "url"));
					urlsMap.put("videoLong",
							PreferencesUtils.isNull(jsonObject, "time"));

					// 上传视频截图
					RequestParams params2 = new RequestParams();
					params2.addBodyParameter("q", "addfile");
					params2.addBodyParameter("file", new File(videoImgUrl));
					ResponseStream stream2 = http.sendSync(
							HttpRequest.HttpMethod.POST,
							"http://upload.example:5236/api/message?q=addfile",
							params2);
					String pitcure = stream2.readString();
					if (pitcure == null || pitcure.length() == 0) {
						mEvent.onFailure("视频截图上传失败");
						return;
					}
					JSONObject jsonObject2 = new JSONObject(pitcure);
					String ret2 = PreferencesUtils.isNull(jsonObject2, "ret");
					if (ret2 == null || !ret2.equals("true")) {
						mEvent.onFailure(PreferencesUtils.isNull(jsonObject2,
								"msg"));
						return;
					}
					urlsMap.put("videoImgUrl",
							PreferencesUtils.isNull(jsonObject2, "url"));

					// 都成功，返回上传成功的地址
					mEvent.onSuccess(urlsMap);
				} catch (Exception e) {
					e.printStackTrace();
					mEvent.onFailure("视频路径有误");
				}
			}
		}).start();

	}

	// ****************************工具类方法********************************
	public static boolean saveBitmap2SDCard(Bitmap bitmap, String localFile) {
		try {
			File f = new File(localFile);
			FileOutputStream fOut;
			fOut = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
