/*
 * Collects a registration form and submits it. Tapping the area or phone field opens a picker
 * screen, and onActivityResult copies the returned choice into mAreaId or mPhone. The commit
 * button runs register, which checks the fields in a fixed order and then hands them to the
 * network interface with registerResult as the callback. That callback shows a loading dialog
 * while the request runs. On a true ret it saves the phone for the login screen and closes.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData.HttpGetInterFace;
import com.campus.conmon.PreferencesUtils;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.view.Loading;

import org.json.JSONObject;

/**
 * 注册: area (SetLocationActivity), a phone number verified by SMS (PhoneAcitivty, answering
 * 666 with "phone"), name and password twice; sent to registDjUser.action. On success the
 * phone becomes the login name shown on the login screen.
 */
public class RegisterAccordActivity extends Activity implements View.OnClickListener {

	private static final int REQUEST_AREA = 100;
	private static final int REQUEST_PHONE = 666;
	/** PhoneAcitivty's check type for a new account (1 is the forgotten password) */
	private static final int PHONE_TYPE_REGISTER = 0;

	private TextView mAreaText;
	private TextView mPhoneText;
	private EditText mNameText;
	private EditText mPasswordText;
	private EditText mPasswordAgainText;
	/**
	 * Stays empty until a picker result arrives, and register treats empty as not yet chosen, so
	 * the text shown in mAreaText never counts on its own.
	 */
	private String mAreaId = "";
	private String mPhone = "";
	private Loading mLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_accord_activity);
		mAreaText = (TextView) findViewById(R.id.location);
		mPhoneText = (TextView) findViewById(R.id.phone_num);
		mNameText = (EditText) findViewById(R.id.user_name);
		mPasswordText = (EditText) findViewById(R.id.password);
		mPasswordAgainText = (EditText) findViewById(R.id.enter_password);
		mAreaText.setOnClickListener(this);
		mPhoneText.setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.commit_btn).setOnClickListener(this);
		mLoading = new Loading(this, R.style.dialog);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_btn) {
			finish();
		} else if (id == R.id.location) {
			startActivityForResult(new Intent(this, SetLocationActivity.class), REQUEST_AREA);
		} else if (id == R.id.phone_num) {
			Intent intent = new Intent(this, PhoneAcitivty.class);
			intent.putExtra("type", PHONE_TYPE_REGISTER);
			startActivityForResult(intent, REQUEST_PHONE);
		} else if (id == R.id.commit_btn) {
			register();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without a result gives no data, and returning here keeps the earlier
		// choice.
		if (data == null)
			return;
		// Each request is matched with its own result code, and a result with the right request
		// but another code is dropped. A location is taken only with a non-empty name and an area
		// id.
		if (requestCode == REQUEST_AREA && resultCode == 101) {
			String location = data.getStringExtra("location");
			String areaId = data.getStringExtra("areaid");
			if (location != null && location.length() > 0 && areaId != null) {
				mAreaText.setText(location);
				mAreaId = areaId;
			}
		} else if (requestCode == REQUEST_PHONE && resultCode == 666) {
			String phone = data.getStringExtra("phone");
			if (phone != null && phone.length() > 0) {
				mPhone = phone;
				mPhoneText.setText(phone);
			}
		}
	}

	/**
	 * Checks run in the order area, phone, name, password length, password match, and only the
	 * first failing one is shown. The name is trimmed but the passwords are not, so spaces count:
	 * "12345 " has six characters and passes the length check.
	 */
	private void register() {
		String name = mNameText.getText().toString().trim();
		String password = mPasswordText.getText().toString();
		if (mAreaId.length() == 0) {
			PreferencesUtils.showMsg(this, "请选择所在地区");
		} else if (mPhone.length() == 0) {
			PreferencesUtils.showMsg(this, "请先验证手机号码");
		} else if (name.length() == 0) {
			PreferencesUtils.showMsg(this, "姓名不能为空");
		} else if (password.length() < 6) {
			PreferencesUtils.showMsg(this, "密码至少6位");
		} else if (!password.equals(mPasswordAgainText.getText().toString())) {
			PreferencesUtils.showMsg(this, "两次输入的密码不一样");
		} else {
			((MyApplication) getApplication()).getNetInterFace().registerAccord(mAreaId, mPhone, name,
					password, registerResult);
		}
	}

	/**
	 * {"ret": "true"} or {"ret": "false", "msg": why}
	 */
	private final HttpGetInterFace registerResult = new HttpGetInterFace() {
		@Override
		public void onStart() {
			mLoading.showTitle("正在注册...");
		}

		@Override
		public void onResult(String result) {
			// Stays as the message when the body is not JSON, or when ret is not true and no msg
			// is given.
			String msg = "注册失败，请检查网络";
			try {
				JSONObject json = new JSONObject(result);
				if ("true".equals(PreferencesUtils.isNull(json, "ret"))) {
					mLoading.close("注册成功");
					// Saved before finish so the login screen can show the new account's phone as
					// its login name.
					PreferencesUtils.putSharePre(RegisterAccordActivity.this, "account_login", mPhone);
					finish();
					return;
				}
				String why = PreferencesUtils.isNull(json, "msg");
				if (why.length() > 0)
					msg = why;
			} catch (Exception e) {
				e.printStackTrace();
			}
			mLoading.close(msg);
		}
	};
}
