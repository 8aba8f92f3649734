/*
 * Shows the image attached to a StudyMessage passed in the launching intent, letting the user drag
 * and zoom it in a DragImageView. If the image field holds an http(s) address, the file is first
 * downloaded into a per-sender folder under the external directory. The stored path is then
 * written to the database, and the local copy is displayed. A plain path is displayed directly.
 * After the first layout, the status bar height is measured so the image view knows the usable
 * screen area below it.
 */
package com.mx.torvazo.hb.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.StudyMessage;
import com.mx.torvazo.utils.Tools;
import com.mx.torvazo.view.DragImageView;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class ShowImageActivity extends BaseActivity {

	// 屏幕的宽度和高度
	private int window_width, window_height;
	// 状态栏的高度
	private int state_height;
	/**
	 * Kept so the one-time global layout listener can be attached; the listener itself is never
	 * removed.
	 */
	private ViewTreeObserver viewTreeObserver;
	private DragImageView dragImageView;
	/**
	 * Holds the message being viewed; after a successful download its image field is replaced with
	 * the local file path.
	 */
	private StudyMessage message;

	private ProgressBar progressBar;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_show_image);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		dragImageView = (DragImageView) findViewById(R.id.image_view);

		dragImageView.setmActivity(this);

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
		window_width = display.getWidth(); // 获取屏幕的宽
		window_height = display.getHeight();
		// The launching intent must carry a StudyMessage under "message"; everything below reads
		// from it.
		message = (StudyMessage) getIntent().getSerializableExtra("message");
		String imgURL = message.getImgContent();
		Log.i("下载成功", imgURL);
		if (imgURL.contains("http://") || imgURL.contains("https://")) {
			downLoadFile();
		} else {
			loadLocalImage();
		}

		// 获取状态栏高度
		viewTreeObserver = dragImageView.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Global layout fires on every layout pass, so the zero check makes the
						// size update run once. For example, a height of 1920 with the frame top
						// at 72 gives the view 1848.
						if (state_height == 0) {
							// 获取状况栏高度
							Rect frame = new Rect();
							getWindow().getDecorView()
									.getWindowVisibleDisplayFrame(frame);
							state_height = frame.top;
							dragImageView.setScreen_H(window_height
									- state_height);
							dragImageView.setScreen_W(window_width);
						}

					}
				});
	}

	public void loadLocalImage() {
		String imgURL = message.getImgContent();
		// A missing local file closes the screen with a toast rather than showing an empty view.
		if (Tools.fileIsExists(imgURL)) {
			BitmapUtils utils = new BitmapUtils(this);
			utils.display(dragImageView, imgURL);
		} else {
			Toast.makeText(this, "文件已经删除", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	public void downLoadFile() {
		// The sender JID becomes a folder name, so the resolved folder is checked to stay under
		// the base directory; a JID such as "../x" that resolves elsewhere aborts the download.
		String baseDir = Tools.getExternDir() + "/";
		String savePath = baseDir
				+ message.getFromJID();
		File file = new File(savePath);
		if (!isInsideDir(new File(baseDir), file)) {
			Toast.makeText(this, "图片下载失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		if (!file.exists())
			file.mkdirs();
		DateFormat format = new DateFormat();
		CharSequence charSequence = format.format("yyyyMMddhhmmss",
				Calendar.getInstance(Locale.CHINA));
		// Names the file by the current time, e.g. base/jid/20240101093000.jpg, so repeated
		// downloads from the same sender get different names.
		final String fileName = savePath + "/"
				+ charSequence + ".jpg";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(message.getImgContent(), fileName,
				new RequestCallBack<File>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// The path is swapped in before the database update, because
						// setMessageImagePath persists the path it reads from the message.
						message.setImgContent(fileName);
						if (DBManager.Instance(ShowImageActivity.this)
								.getNotifyMessageDb()
								.setMessageImagePath(message)) {
							loadLocalImage();
							progressBar.setVisibility(View.GONE);
							Intent intent = new Intent();
							intent.putExtra("message", message);
							// Result code 100 hands the updated message back to the caller, so it
							// can show the local path instead of the URL.
							setResult(100, intent);
						} else {
							Toast.makeText(ShowImageActivity.this, "更新数据出错误",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ShowImageActivity.this, "图片下载失败",
								Toast.LENGTH_SHORT).show();
						progressBar.setVisibility(View.GONE);
						finish();
					}

					@Override
					public void onStart() {
						progressBar.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
	 * test.
	 */
	private static boolean isInsideDir(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			// The separator is appended so that base "/a/b" does not accept "/a/bc" but does
			// accept "/a/b/c".
			String prefix = basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator;
			return targetPath.equals(basePath) || targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
}
