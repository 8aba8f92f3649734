/*
 * Decides from three stored preference strings whether to offer an update, then hands the download
 * to the system DownloadManager. checkUpDate calls hasNewVersion, shows a confirmation dialog, and
 * on 立即更新 calls download. download reads APP_UP_URL again and queues it into the public Downloads
 * folder. The context must be an Activity, since checkUpDate shows an AlertDialog.
 */
package com.campus.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.campus.conmon.PreferencesUtils;

/**
 * 版本更新: the login answer says whether a newer version exists ("Upgradeflag" 1 or true), where
 * it is ("APP_UP_URL") and what changed ("upgradedesc"). checkUpDate asks the user and downloads
 * the package with the system download manager, whose notification installs it. With
 * showLatest, "no update" is said too (the about screen).
 */
public class AppUpDate {

	private final Context mContext;
	private final boolean mShowLatest;

	public AppUpDate(Context context, boolean showLatest) {
		mContext = context;
		mShowLatest = showLatest;
	}

	public boolean hasNewVersion() {
		String flag = PreferencesUtils.getSharePreStr(mContext, "Upgradeflag").trim();
		String url = PreferencesUtils.getSharePreStr(mContext, "APP_UP_URL").trim();
		// Both parts are needed. Flag "1" or "TRUE" with a URL gives true. Flag "0", an empty
		// flag, or any flag with an empty URL gives false.
		return ("1".equals(flag) || "true".equalsIgnoreCase(flag)) && url.length() > 0;
	}

	public void checkUpDate() {
		if (!hasNewVersion()) {
			if (mShowLatest)
				Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
			return;
		}
		String desc = PreferencesUtils.getSharePreStr(mContext, "upgradedesc");
		// An empty upgradedesc falls back to a fixed question. 以后再说 has no listener and only
		// closes the dialog.
		new AlertDialog.Builder(mContext).setTitle("发现新版本")
				.setMessage(desc.length() > 0 ? desc : "有新版本可以更新，是否现在下载？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void download() {
		try {
			String url = PreferencesUtils.getSharePreStr(mContext, "APP_UP_URL").trim();
			DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.setTitle("下载新版本");
			request.setMimeType("application/vnd.android.package-archive");
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// The timestamp gives each download its own file name, so an earlier package is not
			// overwritten.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
					"update_" + System.currentTimeMillis() + ".apk");
			manager.enqueue(request);
			Toast.makeText(mContext, "开始下载……", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
