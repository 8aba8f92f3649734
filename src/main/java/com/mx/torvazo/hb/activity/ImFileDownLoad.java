/*
 * Shows one chat attachment by name and lets the user open it. If a file with that name is already
 * in the external-storage xuexin/file folder, only down_btn is shown, and it opens the local copy.
 * Otherwise the user can download the file through DownFile or pass the URL to a browser. A
 * download runs on an AsyPro task whose callbacks send messages to mUIHandler to show and hide the
 * spinner; HttpDownloader is built with the same handler. After a successful download the file is
 * opened with an ACTION_VIEW intent, and mStudyMessage, which holds the URL every button reads, is
 * stored through DBManager.
 */
package com.mx.torvazo.hb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.campus.activity.BaseActivity;
import com.campus.thread.AsyPro;
import com.campus.thread.ProInterface;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.http.HttpDownloader;
import com.mx.torvazo.model.StudyMessage;

import java.io.File;

/**
 * 即时通讯 文件下载
 */
public class ImFileDownLoad extends BaseActivity implements View.OnClickListener {
    /**
     * Comes from the "file_url" extra and is copied into mStudyMessage; the buttons read the copy,
     * not this field.
     */
    private String fileUrl;
    private String fileNameString;
    private TextView fileNameTextView;
    /**
     * True only when the target file already exists locally; it decides which buttons onCreate
     * makes visible.
     */
    private boolean isLocalFile;

    private Button downButton;
    private Button openWithApplicationButton;
    private Button openWithBrowserButton;
    /**
     * Holds the most recent task started by DownFile.downNow; each press replaces it.
     */
    private AsyPro asyPro;

    /**
     * Holds the notify URL shared by the download and browser buttons; after a successful download
     * it is inserted into the notify-message table.
     */
    private StudyMessage mStudyMessage = new StudyMessage();

    /**
     * Created in onCreate with mUIHandler, so it must exist before DownFile.downFile runs.
     */
    HttpDownloader downloader = null;

    ProgressBar spinner;
    TextView loadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_im_file_download);
        downloader = new HttpDownloader(mUIHandler);
        // getExtras() must be non-null and carry both "file_url" and "file_name".
        fileUrl = getIntent().getExtras().getString("file_url");
        // Keeps only the last path segment, e.g. "docs/a.pdf" becomes "a.pdf", so this name
        // matches the one DownFile writes under.
        fileNameString = new File(getIntent().getExtras().getString("file_name"))
                .getName();
        mStudyMessage.setNotifyUrl(fileUrl);
        // This is the same folder DownFile downloads into, so a finished download counts as local
        // the next time the screen opens.
        File file = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/xuexin/file", fileNameString);
        if (file.exists()) {
            isLocalFile = true;
        } else {
            isLocalFile = false;
        }

        fileNameTextView = ((TextView) findViewById(R.id.file_name));

        downButton = ((Button) findViewById(R.id.down_btn));
        openWithApplicationButton = ((Button) findViewById(R.id.open_with_other_application));
        openWithBrowserButton = ((Button) findViewById(R.id.open_with_browser));
        spinner = (ProgressBar) findViewById(R.id.loading);
        loadingText = ((TextView) findViewById(R.id.loadingText));
        findViewById(R.id.back).setOnClickListener(this);
        downButton.setOnClickListener(this);
        openWithApplicationButton.setOnClickListener(this);
        openWithBrowserButton.setOnClickListener(this);

        fileNameTextView.setText(fileNameString);

        // down_btn opens the local copy (see onClick), so it appears only when the file exists;
        // otherwise the two remote options appear instead.
        if (isLocalFile) {
            downButton.setVisibility(View.VISIBLE);
            openWithApplicationButton.setVisibility(View.GONE);
            openWithBrowserButton.setVisibility(View.GONE);
        } else {
            downButton.setVisibility(View.GONE);
            openWithApplicationButton.setVisibility(View.VISIBLE);
            openWithBrowserButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 下载文件并用其他应用打开
     */
    public class DownFile {
        /**
         * Download source, target folder and bare file name, all fixed at construction.
         */
        private String mDownUrl;
        private String mFilePatth;
        private String mFileName;

        public DownFile(String downURl, String fileName) {
            mDownUrl = downURl;
            // Creates the folder first so the downloader writes into a directory that exists.
            mFilePatth = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/xuexin/file";
            mkdirs(mFilePatth);
            mFileName = new File(fileName).getName();
        }

        /**
         * Returns the downloader's code, or -1 if it throws; only 0 counts as success.
         */
        private int downFile(String downUrl, String filePath, String fileName) {
            int iRet = -1;
            try {
                iRet = downloader.downFile(downUrl, filePath, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return iRet;
        }

        public void downNow() {
            asyPro = new AsyPro();
            asyPro.setProcInterface(new ProInterface() {

                @Override
                public String onProcing(Object obj) {

                    // Maps the code to the string onPost checks: 0 gives "success", anything else
                    // (including -1) gives "false".
                    int iRet = downFile(mDownUrl, mFilePatth, mFileName);
                    if (0 == iRet) {
                        return "success";
                    } else {
                        return "false";
                    }
                }

                @Override
                public void onProc() {
                    // what=2 makes the spinner and the percentage text visible.
                    mUIHandler.sendEmptyMessage(2);
                }

                @Override
                public void onPost(String result) {
                    if (result.equals("success")) {
                        Uri uri = Uri.fromFile(new File(mFilePatth + "/"
                                + mFileName));
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(uri, "application/*");
                        startActivity(intent);
                        // The URL is set again right before the insert, so the stored row carries
                        // this download's source.
                        mStudyMessage.setNotifyUrl(mDownUrl);
                        DBManager.Instance(ImFileDownLoad.this)
                                .getNotifyMessageDb()
                                .insertOneNotifyMessage(mStudyMessage);
                    }
                    // Sent on both success and failure, so the spinner always disappears when the
                    // task ends.
                    mUIHandler.sendEmptyMessage(0);
                }
            });
            asyPro.execute("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.down_btn:
            // Builds the same path onCreate checked, so this branch is reached only when the file
            // was found there.
            Uri uri = Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + "/xuexin/file"
                    + "/"
                    + fileNameString));
            Intent intent0 = new Intent(Intent.ACTION_VIEW);
            intent0.addCategory(Intent.CATEGORY_DEFAULT);
            intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent0.setDataAndType(uri, "application/*");
            startActivity(intent0);
            break;
        case R.id.open_with_other_application:
            // Downloads from the notify URL copied from "file_url" in onCreate.
            DownFile downFile = new DownFile(mStudyMessage.getNotifyUrl(),
                    fileNameString);
            downFile.downNow();
            break;
        case R.id.open_with_browser:
            Intent intent1 = new Intent();
            intent1.setAction(Intent.ACTION_VIEW); // 设置动作，系统会自动根据设置的参数匹配相应应用
            // The browser receives the raw remote URL; nothing is downloaded on this path.
            Uri content_url = Uri.parse(mStudyMessage.getNotifyUrl());
            intent1.setData(content_url);
            startActivity(intent1);
            break;
        }
    }

    /**
     * Creates missing parent folders as well; the boolean result is ignored.
     */
    private void mkdirs(String filePathString) {
        File file = new File(filePathString);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Message codes: 0 hides the spinner and text, 2 shows them, 1 sets the text from the
     * "progress" int in the bundle (42 shows "42%"). Created at field initialisation, so it is
     * bound to the thread that builds the activity.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                spinner.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                break;
            case 1:
                Bundle mBundle = msg.getData();
                int progress = mBundle.getInt("progress");
                loadingText.setText(progress + "%");
                break;
            case 2:
                spinner.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        }
    };
}
