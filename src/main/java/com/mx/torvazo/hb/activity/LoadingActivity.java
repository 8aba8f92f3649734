/*
 * Full-screen "please wait" page that shows the "title" extra. It publishes itself in a static
 * field so other screens can close it through getInstance().finish(), and it clears that field
 * when destroyed.
 */
package com.mx.torvazo.hb.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.campus.activity.BaseActivity;
import com.mx.torvazo.hb.R;

public class LoadingActivity extends BaseActivity {
	/**
	 * 当前activity
	 */
	public static LoadingActivity mActivity = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		mActivity = this;
		TextView tv = (TextView) findViewById(R.id.tv_loading_title);
		String title = getIntent().getStringExtra("title");
		System.out.println("loading title=" + title);
		tv.setText(title);
	}

	/**
	 * 获取当前activity对象
	 */
	public static LoadingActivity getInstance() {
		// Returns null once the activity is destroyed or before it is created.
		if (mActivity != null)
			return mActivity;
		return null;
	}

	protected void onDestroy() {
		super.onDestroy();
		mActivity = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key, so only a finish() from another screen closes this page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
