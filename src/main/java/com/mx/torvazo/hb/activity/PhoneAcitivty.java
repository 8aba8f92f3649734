/*
 * Collects a phone number and starts sending a verification code to it. ViewUtils.inject binds the
 * annotated fields and click methods. A valid number goes to PhoneCheck together with a random
 * signature and the caller's type. On success, PhoneCodeActivity opens with request 666. When that
 * screen returns result 666 with data, the phone is handed back to the caller as result 666 and
 * this screen finishes.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.campus.conmon.PreferencesUtils;
import com.campus.conmon.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.asynctask.PhoneCheck;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.view.Loading;

import java.util.UUID;

public class PhoneAcitivty extends Activity {
	@ViewInject(R.id.relative1)
	RelativeLayout relative1;
	@ViewInject(R.id.relative2)
	RelativeLayout relative2;
	@ViewInject(R.id.relative3)
	RelativeLayout relative3;
	@ViewInject(R.id.email)
	EditText mEditText;
	@ViewInject(R.id.right_btn)
	ImageView right_btn;
	@ViewInject(R.id.content_info)
	TextView mTitleTextView;
	private int type;
	private String signature;
	private Loading mLoading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_phone);
		ViewUtils.inject(this);
		// The type defaults to 0 and is forwarded unchanged to PhoneCheck and PhoneCodeActivity.
		type = getIntent().getIntExtra("type", 0);
		mTitleTextView.setText("手机号码验证");
		relative1.setVisibility(View.VISIBLE);
		relative2.setVisibility(View.GONE);
		relative3.setVisibility(View.GONE);
		right_btn.setVisibility(View.GONE);
		mLoading = new Loading(this, R.style.dialog);
		// A UUID without dashes is 32 hex characters. The same value goes to PhoneCheck and to
		// PhoneCodeActivity, so one screen instance uses one signature.
		signature = UUID.randomUUID().toString().replace("-", "");
	}

	@OnClick(R.id.btn_login)
	public void onOk(View v) {
		String phone = mEditText.getText().toString();
		// Only non-empty text reaches Utils.isMobile, which decides whether the format is
		// accepted.
		if (phone.length() == 0)
			PreferencesUtils.showMsg(PhoneAcitivty.this, "手机号码不能为空");
		else if (Utils.isMobile(phone)) {
			new PhoneCheck(PhoneAcitivty.this, phoneEvent).go(phone,
					signature, type);
		} else
			PreferencesUtils.showMsg(PhoneAcitivty.this, "手机号码格式错误");
	}

	private AsyEvent phoneEvent = new AsyEvent() {

		@Override
		public void onStart() {
			mLoading.showTitle("发送验证码...");
		}

		@Override
		public void onFailure(Object object) {
			// Errors from the HTTP library are shown as a network message; others are shown as
			// text, and a null object as empty text.
			if (object != null && object.toString().contains("org.apache.http"))
				mLoading.close("连接失败，请检查网络状况是否正常");
			else
				mLoading.close(object == null ? "" : object.toString());
		}

		@Override
		public void onSuccess(Object object) {
			// The phone is read from the field again rather than from the request, so whatever the
			// field holds now is passed on.
			mLoading.close(object.toString());
			String phone = mEditText.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("phone", phone);
			intent.putExtra("signature", signature);
			intent.putExtra("type", type);
			intent.setClass(PhoneAcitivty.this, PhoneCodeActivity.class);
			PhoneAcitivty.this.startActivityForResult(intent, 666);
		}
	};
	@OnClick(R.id.back_btn)
	public void onBack(View v) {
		finish();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Both codes must be 666 and the Intent non-null. Only the phone is returned to the
		// caller.
		if (intent != null && resultCode == 666 && requestCode == 666) {
			String phone = intent.getStringExtra("phone");
			Intent intent2 = new Intent();
			intent2.putExtra("phone", phone);
			intent2.setClass(this, RegisterAccordActivity.class);
			setResult(666, intent2);
			PhoneAcitivty.this.finish();
		}
	}

}
