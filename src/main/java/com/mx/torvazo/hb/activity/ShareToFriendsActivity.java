/*
 * Builds a recommendation text around one download address. The user can send that text through
 * the system share chooser or copy only the address.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.utils.PreferencesUtils;

/**
 * 分享软件: recommends the app to friends with its download address, through any app that
 * shares text (SMS, chat...), or copies the address. The address is the one the login answer
 * gave for updates, else the download page.
 */
public class ShareToFriendsActivity extends Activity implements View.OnClickListener {

	/** 下载页面 (the page with the QR code the about screen shows) */
	public static final String DOWNLOAD_PAGE = "http://www.vendor-site.example/about/qrcode_auto.jsp";

	private String mShareText;
	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share_soft);
		// The update address saved under APP_UP_URL is preferred. When it is blank after trimming,
		// the fixed download page is used instead.
		mUrl = PreferencesUtils.getSharePreStr(this, "APP_UP_URL").trim();
		if (mUrl.length() == 0)
			mUrl = DOWNLOAD_PAGE;
		// Built once here and used by both the content view and the share button, so both show the
		// same address as mUrl.
		mShareText = "我在用“" + getString(R.string.app_name) + "”，推荐你也来试试，下载地址：" + mUrl;
		((TextView) findViewById(R.id.content)).setText(mShareText);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.copy).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.share) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_TEXT, mShareText);
			// The chooser appears every time, so no default app is picked without the user.
			startActivity(Intent.createChooser(intent, "分享到"));
		} else if (id == R.id.copy) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Only the address goes to the clipboard, not the whole recommendation text.
			clipboard.setPrimaryClip(ClipData.newPlainText("url", mUrl));
			Toast.makeText(this, "已复制下载地址", Toast.LENGTH_SHORT).show();
		}
	}
}
