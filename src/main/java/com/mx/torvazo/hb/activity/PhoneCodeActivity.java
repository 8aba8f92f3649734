/*
 * Runs the code-entry step of phone verification. onCreate reads phone, signature and type and
 * locks the resend button for sixty seconds. OK sends the typed code to CodeCheck, while resend
 * calls PhoneCheck again and restarts the lock when it succeeds. A verified code finishes at once
 * with RESULT_VERIFIED, except type 1, which first waits for ForgetActivity to answer 100.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.campus.conmon.PreferencesUtils;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.asynctask.CodeCheck;
import com.mx.torvazo.asynctask.PhoneCheck;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.view.Loading;

/**
 * 短信验证码: the second step after PhoneAcitivty sent a code to "phone" (request "signature",
 * "type"). The code is checked on the server; then type 1 (forgot password) goes on to
 * ForgetActivity for the new password. At the end the screen answers 666 with the verified
 * "phone", which PhoneAcitivty passes on. The code can be sent again after a minute.
 */
public class PhoneCodeActivity extends Activity implements View.OnClickListener {

	/** PhoneAcitivty's request and result code */
	public static final int RESULT_VERIFIED = 666;
	/** ForgetActivity answers 100 when the password is changed */
	private static final int REQUEST_FORGET = 100;
	private static final int TYPE_FORGET_PASSWORD = 1;

	private String mPhone;
	private String mSignature;
	private int mType;
	private EditText mCodeText;
	private Button mResendButton;
	private Loading mLoading;
	private CountDownTimer mTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_phone_code);
		mPhone = getIntent().getStringExtra("phone");
		mSignature = getIntent().getStringExtra("signature");
		mType = getIntent().getIntExtra("type", 0);
		// Missing extras become empty strings, so the shown text and both server calls never get
		// null.
		if (mPhone == null)
			mPhone = "";
		if (mSignature == null)
			mSignature = "";

		((TextView) findViewById(R.id.showphone)).setText("验证码已发送到手机 " + mPhone);
		mCodeText = (EditText) findViewById(R.id.phonein);
		mResendButton = (Button) findViewById(R.id.send_btn);
		mResendButton.setOnClickListener(this);
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		mLoading = new Loading(this, R.style.dialog);
		startCountDown();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_btn) {
			finish();
		} else if (id == R.id.ok) {
			String code = mCodeText.getText().toString().trim();
			// Only an empty code is refused on the device; its format is left to the server.
			if (code.length() == 0) {
				PreferencesUtils.showMsg(this, "验证码不能为空");
				return;
			}
			new CodeCheck(this, codeEvent).go(mPhone, code, mSignature);
		} else if (id == R.id.send_btn) {
			// The resend reuses the original signature and type, so the server sees the same kind
			// of request as the first send.
			new PhoneCheck(this, sendEvent).go(mPhone, mSignature, mType);
		}
	}

	/**
	 * 60秒后可以重新发送
	 */
	private void startCountDown() {
		mResendButton.setEnabled(false);
		// Cancelling the running timer first keeps two timers from writing to the button at once.
		if (mTimer != null)
			mTimer.cancel();
		mTimer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Shows whole seconds left: at 59,400 ms remaining the button reads 59.
				mResendButton.setText(millisUntilFinished / 1000 + "秒后重新发送");
			}

			@Override
			public void onFinish() {
				// Resend becomes possible again only when the minute is up.
				mResendButton.setEnabled(true);
				mResendButton.setText("重新发送");
			}
		}.start();
	}

	/**
	 * Both callbacks are fields reused by every request. They use mLoading, which onCreate creates
	 * before any click can fire.
	 */
	private final AsyEvent sendEvent = new AsyEvent() {
		@Override
		public void onStart() {
			mLoading.showTitle("发送验证码...");
		}

		@Override
		public void onSuccess(Object data) {
			mLoading.close(String.valueOf(data));
			// A successful resend starts the minute again. A failure leaves the button enabled for
			// another try.
			startCountDown();
		}

		@Override
		public void onFailure(Object data) {
			mLoading.close(String.valueOf(data));
		}
	};

	private final AsyEvent codeEvent = new AsyEvent() {
		@Override
		public void onStart() {
			mLoading.showTitle("正在验证...");
		}

		@Override
		public void onSuccess(Object data) {
			mLoading.close("验证成功");
			// Type 1 goes on to the new-password screen first; every other type is done as soon as
			// the code is checked.
			if (mType == TYPE_FORGET_PASSWORD) {
				// 设置新密码 for the account of this phone
				Intent intent = new Intent(PhoneCodeActivity.this, ForgetActivity.class);
				intent.putExtra("from", "phone");
				intent.putExtra("email", mPhone);
				startActivityForResult(intent, REQUEST_FORGET);
			} else {
				verified();
			}
		}

		@Override
		public void onFailure(Object data) {
			String msg = String.valueOf(data);
			mLoading.close(msg.length() > 0 ? msg : "验证失败");
		}
	};

	private void verified() {
		Intent intent = new Intent();
		intent.putExtra("phone", mPhone);
		// RESULT_VERIFIED is a custom code, so callers test for it rather than RESULT_OK. Leaving
		// with back gives RESULT_CANCELED.
		setResult(RESULT_VERIFIED, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only 100 from ForgetActivity completes the flow. Any other return leaves this screen
		// open, so the code step can be retried or left.
		if (requestCode == REQUEST_FORGET && resultCode == 100) {
			verified();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops its ticks from touching the button of a destroyed screen.
		if (mTimer != null)
			mTimer.cancel();
		super.onDestroy();
	}
}
