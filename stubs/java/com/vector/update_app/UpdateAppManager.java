// Stand-in for AppUpdate (com.vector.update_app), written for this project: only the members the app calls.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks the update URL through the app's HttpManager (GET with the given params), and offers a found
 * update in a plain dialog that downloads the APK through the same HttpManager and opens it.
 */
public class UpdateAppManager {

    private final Activity activity;
    private final Map<String, String> params;
    private final String updateUrl;
    private final HttpManager httpManager;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        params = builder.params != null ? builder.params : new HashMap<>();
        updateUrl = builder.updateUrl;
        httpManager = builder.httpManager;
    }

    public void checkNewApp(UpdateCallback callback) {
        if (httpManager == null || TextUtils.isEmpty(updateUrl)) {
            callback.noNewApp("No update URL or HttpManager set");
            return;
        }
        httpManager.asyncGet(updateUrl, params, new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                UpdateAppBean bean;
                try {
                    bean = callback.parseJson(result);
                } catch (Exception e) {
                    callback.noNewApp("Bad update information: " + e.getMessage());
                    return;
                }
                if (bean != null && bean.isUpdate()) {
                    updateApp = bean;
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.noNewApp(error);
            }
        });
    }

    /** Shows the found update; "升级" downloads and opens the APK. */
    public void showDialogFragment() {
        if (activity == null || activity.isFinishing() || updateApp == null) {
            return;
        }
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(updateApp.getTargetSize())) {
            message.append("新版本大小：").append(updateApp.getTargetSize()).append("\n\n");
        }
        if (!TextUtils.isEmpty(updateApp.getUpdateLog())) {
            message.append(updateApp.getUpdateLog());
        }
        // This stub builds a plain AlertDialog here, where the library's showDialogFragment shows
        // its own update dialog fragment. Only the version, size, log and compulsory flag are
        // shown.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + updateApp.getNewVersion() + "版本？")
                .setMessage(message)
                .setCancelable(!updateApp.isConstraint())
                .setPositiveButton("升级", (d, which) -> download());
        if (!updateApp.isConstraint()) {
            dialog.setNegativeButton("以后再说", null);
        }
        dialog.show();
    }

    private void download() {
        String url = updateApp.getApkFileUrl();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(activity, "下载地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        String path = new File(dir, "update").getPath();
        String fileName = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            fileName = "update.apk";
        }
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setTitle("正在下载");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);
        progress.setCancelable(false);
        httpManager.download(url, path, fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                progress.show();
            }

            @Override
            public void onProgress(float fraction, long total) {
                progress.setProgress((int) (fraction * 100));
            }

            @Override
            public void onError(String error) {
                progress.dismiss();
                Toast.makeText(activity, "下载失败：" + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(File file) {
                progress.dismiss();
                install(file);
            }
        });
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException | android.os.FileUriExposedException e) {
            Toast.makeText(activity, "安装包已下载：" + file.getPath(), Toast.LENGTH_LONG).show();
        }
    }

    public static class Builder {
        private Activity activity;
        private Map<String, String> params;
        private String updateUrl;
        private HttpManager httpManager;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
