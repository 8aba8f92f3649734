/*
 * Collects a search phrase and acts on it in one of two ways chosen by the SEAR_TYPE extra. Type 1
 * returns the phrase to the caller as a result, and any other type opens ResListActivity in search
 * mode. The screen closes after a search or a tap on the surrounding layout.
 */
package com.campus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.mx.torvazo.hb.R;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
	private EditText editText;
	/**
	 * 1 means return the text as a result; 0, the default, and any other value open a new result
	 * list.
	 */
	private int searchType = 0;
	public static String SEAR_TYPE = "search_type";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去除原有标题
		getDataFromIntent();
		setContentView(R.layout.campus_search);
		iniEnvent();
	}

	/**
	 * 从Intent中读取数据
	 ***/
	private void getDataFromIntent() {
		try {
			searchType = getIntent().getIntExtra(SEAR_TYPE, 0);
		} catch (Exception e) {

		}
	}

	/**
	 * ini界面和事件
	 */
	private void iniEnvent() {
		try {
			findViewById(R.id.right_btn).setOnClickListener(this);
			editText = (EditText) findViewById(R.id.search_edit);
			editText.requestFocus();
			findViewById(R.id.all_layout).setOnClickListener(this);
			// Focus is requested and the keyboard asked to show, so typing can start at once.
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		} catch (Exception e) {

		}
	}

	private void searchnow() {
		try {
			String searchContent = editText.getText().toString();
			// Only empty text is refused, and the screen stays open; text made of spaces passes.
			if (searchContent.length() <= 0) {
				Toast.makeText(this, "搜索的内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				if (searchType == 1) {
					Intent intent = new Intent();
					intent.putExtra("content", searchContent);
					// The caller receives result code 1 with the phrase in the content extra.
					setResult(1, intent);
				} else {
					// 发送广播
					sendBroadcast(new Intent("com.reslist.close"));
					Intent intent = new Intent(this, ResListActivity.class);
					intent.putExtra(ResListActivity.RES_LIST_TYPE, 1);
					intent.putExtra(ResListActivity.RES_SEARCH_CONTEN,
							searchContent);
					intent.putExtra(ResListActivity.RES_TITLE, searchContent);
					startActivity(intent);
				}
				finish();
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn: // 搜索按钮
			searchnow();
			break;
		case R.id.all_layout: // 整个空白地方
			finish();
			break;
		default:
			break;
		}
	}
}
