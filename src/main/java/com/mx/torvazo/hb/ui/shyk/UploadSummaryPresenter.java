/*
 * Sends the minutes form and its media as one multipart POST to either the video or the picture
 * endpoint, chosen by isVideo. The upload dialog is shown before the request and hidden in both
 * the success and failure callbacks. Each file is renamed to file plus its index plus its original
 * extension, and its MIME type is guessed from the path. The callbacks check mView for null before
 * using it.
 */
package com.mx.torvazo.hb.ui.shyk;

import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.old.BasePresenter;
import com.mx.torvazo.hb.utils.LogUtils;
import com.zhouyou.http.body.ProgressResponseCallBack;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

public class UploadSummaryPresenter extends BasePresenter<UploadSummaryContract.View> implements UploadSummaryContract.Presenter {

	@Override
	public void uploadMeetingSummary(Map<String, String> params, List<LocalMedia> files, ProgressResponseCallBack callBack, boolean isVideo) {
		mView.showUploadLoading();
		String url = null;
		if (isVideo) {
			url = "https://api.example/dangJian/app/sort/appsaveshykvideo";
		} else {
			url = "https://api.example/dangJian/app/sort/appsaveshykpic";
		}

		List<HttpParams.FileWrapper> fileWrappers = new ArrayList<>();
		for (int i = 0; i < files.size(); i++) {
			String path = files.get(i).getPath();
			// For example, /sdcard/a.jpg at index 0 gives .jpg and the name file0.jpg; a path with
			// no dot gives no extension, so the name is just file0.
			String fileSplit = path.lastIndexOf(".") < 0 ? "" : path.substring(path.lastIndexOf("."));
			String fileName = "file" + i + fileSplit;
			HttpParams.FileWrapper fileWrapper = new HttpParams.FileWrapper(new File(files.get(i).getPath()),
					fileName,
					getMimeType(path));
			fileWrappers.add(fileWrapper);
		}

		// Every file is sent under the same field name file, alongside the four text fields from
		// the map.
		OkGo.<ApiResult>post(url).cacheMode(CacheMode.NO_CACHE).cacheTime(5 * 60 * 1000)
				.params("id", params.get("id"))
				.params("userid", params.get("userid"))
				.params("title", params.get("title"))
				.params("describe", params.get("describe"))
				.addFileWrapperParams("file", fileWrappers)
				.execute(new SimpleCallback<ApiResult>() {
					@Override
					public void onSuccess(ApiResult response) {
						LogUtils.d("upload--onSuccess");
						// The view may be detached by the time the response arrives, so both
						// callbacks skip the UI when it is null.
						if (mView != null) {
							mView.hideUploadLoading();
							mView.onSuccess();
						}
					}

					@Override
					public void onCacheSuccess(Response<ApiResult> response) {
						LogUtils.d("onCacheSuccess");
					}

					@Override
					public void onFailed(String s) {
						LogUtils.d("upload--onFailed");
						if (mView != null) {
							mView.hideUploadLoading();
							// The server message goes to the view with a null throwable.
							mView.onError(null, s);
						}
					}
				});
	}

	/**
	 * Removes # characters, then looks the type up from the file name. Names it does not recognise
	 * fall back to application/octet-stream, so a MediaType is produced even for unrecognised
	 * extensions.
	 */
	private MediaType getMimeType(String file) {
		file = file.replace("#", "");
		FileNameMap filenameMap = URLConnection.getFileNameMap();
		String contentType = filenameMap.getContentTypeFor(file);
		if (contentType == null) {
			contentType = "application/octet-stream";
		}
		return MediaType.parse(contentType);
	}
}
