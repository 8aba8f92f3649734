/*
 * Uploads files on new threads and reports the results to the AsyEvent given to the constructor.
 * Every callback runs on that worker thread, not the UI thread. asyUploadImg sends one image
 * through HttpBase and reports its remote URL. asyUploadVideo uploads a video and then its
 * snapshot image, and reports a map holding both URLs and the server's length value.
 * saveBitmap2SDCard is a separate static helper that writes a bitmap to a local file.
 */
package com.mx.torvazo.asynctask;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.http.HttpBase;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFile {
	/**
	 * Used by asyUploadVideo for its two synchronous requests.
	 */
	private final HttpUtils http = new HttpUtils();
	private Context mContext;
	private AsyEvent mEvent;

	public UploadFile(Context context, AsyEvent event) {
		mContext = context;
		mEvent = event;
	}

	// 上传图片
	public void asyUploadImg(final String localFilePath) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Without a network it fails at once with a message, before the file is read.
				if (!Utils.isNetworkConnected(mContext)) {
					mEvent.onFailure("没有可用网络");
					return;
				}
				if (localFilePath.length() != 0) {
					String mpitcure = new HttpBase(mContext).uploadFile(
							localFilePath, "http://api.example:5236/api/message?q=addfile");
					if (mpitcure != null) {
						try {
							JSONObject mObject = new JSONObject(mpitcure);
							String ret = PreferencesUtils.isNull(mObject, "ret");
							if (ret != null && ret.equals("true")) {
								// Success hands the listener only the remote URL string.
								mEvent.onSuccess(PreferencesUtils.isNull(mObject,
										"url"));
							} else {
								mEvent.onFailure("");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mEvent.onFailure("");
						}
					}
				}
			}
		}).start();

	}

	// 上传视频
	public void asyUploadVideo(final String videoContent,
			final String videoLong, final String videoImgUrl) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, String> urlsMap = new HashMap<String, String>();
				// Both the video path and its length must be non-empty; onStart is called only
				// after this check passes.
				if (videoContent.length() == 0 || videoLong.length() == 0) {
					mEvent.onFailure("视频地址有误");
					return;
				}
				mEvent.onStart();
				RequestParams params = new RequestParams();
				params.addBodyParameter("q", "addfile");
				params.addBodyParameter("file", new File(videoContent));
				try {
					ResponseStream responseStream = http.sendSync(
							HttpRequest.HttpMethod.POST, "http://api.example:5236/api/message?q=add", params);
					String mpitcure = responseStream.readString();
					if (mpitcure != null && mpitcure.length() != 0) {
						JSONObject mObject = new JSONObject(mpitcure);
						String ret = PreferencesUtils.isNull(mObject, "ret");
						if (ret != null && ret.equals("true")) {
							urlsMap.put("videoContent",
									PreferencesUtils.isNull(mObject, "url"));
							// videoLong in the result comes from the server's "time" field. On
							// success the map holds the keys videoContent, videoLong and
							// videoImgUrl.
							urlsMap.put("videoLong",
									PreferencesUtils.isNull(mObject, "time"));

							// 再上传视频截图
							RequestParams params2 = new RequestParams();
							params2.addBodyParameter("q", "addfile");
							params2.addBodyParameter("file", new File(
									videoImgUrl));
							ResponseStream responseStream2 = http.sendSync(
									HttpRequest.HttpMethod.POST, "http://api.example:5236/api/message?q=add", params2);
							String mpitcure2 = responseStream2.readString();
							if (mpitcure2 == null || mpitcure2.length() == 0) {
								mEvent.onFailure("视频截图上传失败");
								return;
							}
							JSONObject mObject2 = new JSONObject(mpitcure2);
							String ret2 = PreferencesUtils.isNull(mObject2,
									"ret");
							if (ret2 != null && ret2.equals("true")) {
								urlsMap.put("videoImgUrl", PreferencesUtils
										.isNull(mObject2, "url"));
								mEvent.onSuccess(urlsMap);
							} else {
								// The server's "msg" value becomes the failure text.
								mEvent.onFailure(PreferencesUtils.isNull(
										mObject2, "msg"));
							}
						} else {
							mEvent.onFailure(PreferencesUtils.isNull(mObject,
									"msg"));
						}
					} else {
						mEvent.onFailure("视频上传失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					mEvent.onFailure("视频路径有误");
				}
			}
		}).start();

	}

	/**
	 * Writes the bitmap as JPEG at quality 100, replacing any file already at localFile, and
	 * returns false on any exception.
	 */
	public static boolean saveBitmap2SDCard(Bitmap bitmap, String localFile) {
		boolean result = false;
		try {
			File f = new File(localFile);// 保存至本地
			FileOutputStream fOut = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
