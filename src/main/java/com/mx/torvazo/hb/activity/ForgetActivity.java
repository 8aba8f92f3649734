/*
 * Sets a new password for the account passed in through the intent. onCreate reads the "from" and
 * "email" extras. The OK handler checks the two fields and hands the hashed password to ForgetPwd,
 * whose progress reaches the psdCheck callbacks that drive the Loading dialog. On success the
 * screen sets result code 100 and finishes, so the activity that launched it gets the outcome
 * through its result.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.campus.conmon.PreferencesUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.asynctask.ForgetPwd;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.utils.MD5Util;
import com.mx.torvazo.view.Loading;

public class ForgetActivity extends Activity {

	@ViewInject(R.id.text5)
	EditText mEditText5;

	@ViewInject(R.id.text6)
	EditText mEditText6;

	@ViewInject(R.id.content_info)
	TextView mTitleTextView;

	@ViewInject(R.id.right_btn)
	ImageView right_btn;

	private Loading mLoading;
	private String email;
	private String phone;

	private String mFlagFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget);
		ViewUtils.inject(this);
		right_btn.setVisibility(View.GONE);
		mFlagFrom = getIntent().getStringExtra("from");
		email = getIntent().getStringExtra("email");
		mTitleTextView.setText("修改密码");
		mLoading = new Loading(this, R.style.dialog);
	}

	@OnClick(2131492925)
	public void onOk(View v) {
		// Both entries are lowercased before they are compared and hashed, so "Abc" and "abc"
		// count as the same password.
		String pwd1 = mEditText5.getText().toString().toLowerCase();
		String pwd2 = mEditText6.getText().toString().toLowerCase();
		if (pwd1.length() == 0) {
			PreferencesUtils.showMsg(ForgetActivity.this, "新密码不能为空");
		} else if (pwd2.length() == 0) {
			PreferencesUtils.showMsg(ForgetActivity.this, "确认密码不能为空");
		} else if (!pwd1.equals(pwd2)) {
			PreferencesUtils.showMsg(ForgetActivity.this, "两次输入的密码不一样");
		} else {
			// Only the confirmed value is sent, as the MD5Util result uppercased; the typed text
			// itself is not passed on.
			pwd2 = MD5Util.MD5(pwd2).toUpperCase();
			String type = "email";
			// Any "from" value other than "phone", including a missing one, sends the request as
			// type "email"; the email extra is passed in both cases.
			if (mFlagFrom != null && "phone".equals(mFlagFrom)) {
				type = "phone";
			}
			new ForgetPwd(ForgetActivity.this, psdCheck).go(type, email, pwd2);
		}
	}
	
	@OnClick(R.id.left_btn)
	public void onBack(View v) {
		finish();
	}

	private AsyEvent psdCheck = new AsyEvent() {
		@Override
		public void onStart() {
			mLoading.showTitle("修改密码...");
		}

		@Override
		public void onFailure(Object msg) {
			// Failures whose text contains "org.apache.http" are treated as connection errors and
			// only close the dialog with a network hint; any other failure closes it with the
			// message text and also shows a toast.
			if (msg != null && msg.toString().contains("org.apache.http")) {
				mLoading.close("连接失败，请检查网络状况是否正常");
			} else {
				mLoading.close(msg == null ? "" : msg.toString());
				PreferencesUtils.showMsg(ForgetActivity.this, "修改密码证失败");
			}
		}

		@Override
		public void onSuccess(Object msg) {
			mLoading.close(msg.toString());
			PreferencesUtils.showMsg(ForgetActivity.this, "修改密码成功");
			Intent intent = new Intent();
			intent.setClass(ForgetActivity.this, PhoneCodeActivity.class);
			// The caller sees result code 100; the intent names PhoneCodeActivity but is only
			// returned as the result data and is never started.
			ForgetActivity.this.setResult(100, intent);
			ForgetActivity.this.finish();
		}
	};

}
