/*
 * Gesture-lock switch screen. The lock counts as on only when the "LOCK_IS_OPEN" preference reads
 * "true" and a saved pattern exists. Turning the switch on opens CreateGesturePasswordActivity,
 * and the flag is set only when that screen returns RESULT_OK. onActivityResult then redraws from
 * the stored state, so a cancelled pattern turns the switch back off.
 */
package com.campus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.campus.conmon.PreferencesUtils;
import com.campus.pattern.CreateGesturePasswordActivity;
import com.campus.view.LockPatternUtils;
import com.mx.torvazo.hb.R;

/**
 * 手势密码设置: turns the gesture lock on (a pattern is drawn first, in
 * CreateGesturePasswordActivity) or off, and draws a new pattern. The state is "LOCK_IS_OPEN" in
 * the preferences, which BaseActivity checks through UnlockGesturePasswordActivity.
 */
public class LockSettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Used both when turning the lock on and when drawing a new pattern.
	 */
	private static final int REQUEST_CREATE = 1;

	private CheckBox mLockState;
	private View mResetButton;
	private LockPatternUtils mLockPatternUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.campus_lock_set_activity);
		mLockPatternUtils = new LockPatternUtils(getApplicationContext());
		mLockState = (CheckBox) findViewById(R.id.lockstate_btn);
		mResetButton = findViewById(R.id.reset_btn);
		findViewById(R.id.back).setOnClickListener(this);
		mResetButton.setOnClickListener(this);
		// Runs before the listener is set, so setting the box's initial state does not start a
		// pattern creation.
		showState();
		mLockState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// When the box already matches the stored state, nothing is done; this happens
				// when showState sets it after a change. For example, a cancelled creation makes
				// showState uncheck the box while the lock is still off, and this check stops that
				// from clearing the lock.
				if (isChecked == isLockOpen())
					return;
				if (isChecked) {
					// 先设置图案
					startActivityForResult(new Intent(LockSettingActivity.this,
							CreateGesturePasswordActivity.class), REQUEST_CREATE);
				} else {
					// The saved pattern and the flag are both cleared, so isLockOpen becomes false
					// either way.
					mLockPatternUtils.clearLock();
					PreferencesUtils.putSharePre(LockSettingActivity.this, "LOCK_IS_OPEN", false);
					showState();
				}
			}
		});
	}

	private boolean isLockOpen() {
		// Both conditions are needed: a flag of "true" without a saved pattern still counts as
		// off.
		return "true".equals(PreferencesUtils.getSharePreStr(this, "LOCK_IS_OPEN"))
				&& mLockPatternUtils.savedPatternExists();
	}

	private void showState() {
		boolean open = isLockOpen();
		mLockState.setChecked(open);
		mResetButton.setVisibility(open ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.reset_btn) {
			startActivityForResult(new Intent(this, CreateGesturePasswordActivity.class), REQUEST_CREATE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a completed pattern turns the lock on; a new pattern drawn while the lock is
		// already on also lands here and keeps it on.
		if (requestCode == REQUEST_CREATE && resultCode == RESULT_OK) {
			PreferencesUtils.putSharePre(this, "LOCK_IS_OPEN", true);
			PreferencesUtils.showMsg(this, "手势密码已设置");
		}
		// Called for every result, so the box and the reset button always show the stored state.
		showState();
	}
}
