/*
 * Screen where the signed-in user changes their password. The new password must be typed
 * identically twice; then the user id, old password and new password are sent through the
 * application's network interface. A progress dialog shows while the request runs. On success, the
 * upper-cased result of Utils.getMD5 on the new password is saved in preferences under
 * "account_password".
 */
package com.mx.torvazo.hb.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.campus.application.MyApplication;
import com.campus.conmon.GetInterFace;
import com.campus.conmon.GetNetData;
import com.campus.progress.CashProgress;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Utils;

public class ChangePassword extends BaseActivity implements View.OnClickListener {

	private EditText old_Password;
	private EditText new_Password;
	private EditText reenter_Password;
	private Button ok;
	private StudyRouster myRouster;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_changepassword);
		// May be null, in which case the OK button does nothing.
		myRouster = KernerHouse.instance().getMyInfo(this);

		initWidget();
	}

	private void initWidget() {
		old_Password = (EditText) findViewById(R.id.old_password);
		new_Password = (EditText) findViewById(R.id.new_first);
		reenter_Password = (EditText) findViewById(R.id.new_second);
		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Read on every click, including back, though only the OK case uses them.
		String newPSWFirst = new_Password.getText().toString();
		String newPSWSecend = reenter_Password.getText().toString();

		switch (id) {
		case R.id.ok:
			if (myRouster != null) {
				String userId = myRouster.getJid();
				// Only equality of the two entries is checked; empty values are sent as typed.
				if (newPSWFirst.equals(newPSWSecend)) {
					String oldPAsswd = old_Password.getText().toString();
					chagePwd(userId, oldPAsswd, new_Password.getText()
							.toString());
				} else {
					Toast.makeText(ChangePassword.this, "您两次输入的密码不相同！",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 修改密码
	 * 
	 * @param router
	 * @param oldPSW
	 *            :旧密码
	 * @param newPwd：新密码
	 */
	private void chagePwd(String router, String oldPSW, String newPwd) {
		try {
			((MyApplication) getApplication()).getNetInterFace().changePwd(
					router, oldPSW, newPwd, new GetInterFace.HttpInterface() {

						CashProgress mProgress;

						@Override
						public void onStart() {
							mProgress = new CashProgress(ChangePassword.this);
							mProgress.showProgress("正在提交...");
						}

						@Override
						public void onResult(GetNetData.GETDATA_STATE state,
								String result, String m) {
							try {
								if (state == GetNetData.GETDATA_STATE.OK) {
									PreferencesUtils.showMsg(
											ChangePassword.this, "修改成功！");
									// The new password is read from the field again when the reply
									// arrives, not taken from the value sent.
									PreferencesUtils.putSharePre(
											ChangePassword.this,
											"account_password",
											Utils.getMD5(
													new_Password.getText()
															.toString())
													.toUpperCase());

								} else {
									Toast.makeText(ChangePassword.this, result,
											Toast.LENGTH_SHORT).show();
								}

								// The dialog is dismissed after either outcome, success or error
								// message.
								if (mProgress != null) {
									mProgress.chanelProgress();
									mProgress = null;
								}
							} catch (Exception e) {

							}

						}

					});
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

}
