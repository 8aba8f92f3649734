/*
 * Guards the app with the saved gesture. The static isOnScreen flag and lockIfNeeded decide when
 * this screen opens, and isLockOpen needs both the LOCK_IS_OPEN text "true" and a saved pattern.
 * Inside the screen, the listener checks each drawing through LockPatternUtils and counts wrong
 * drawings of full length in mFailedAttempts. On the fifth such failure it starts a CountDownTimer
 * that disables input and resets the count when it ends. A right drawing sets isOnScreen and
 * finishes the screen. forgotPattern removes the pattern, stores the switch as off, and opens the
 * login screen.
 */
package com.campus.pattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.campus.conmon.PreferencesUtils;
import com.campus.view.LockPatternUtils;
import com.campus.view.LockPatternView;
import com.mx.torvazo.hb.R;

import java.util.List;

/**
 * 手势密码解锁: shown when the app comes back to the front while the gesture lock is on
 * (LOCK_IS_OPEN and a saved pattern). Five wrong patterns lock input for 30 seconds; "forgot"
 * turns the lock off and goes back to the login screen. BACK leaves to the home screen.
 */
public class UnlockGesturePasswordActivity extends Activity {

	/**
	 * true while the unlocked app is in front; set false when it goes to the background, and by
	 * screens that open another app (camera, gallery) set true again when they come back.
	 */
	public static boolean isOnScreen = false;

	private static final String LOGIN_ACTIVITY = "com.mx.torvazo.hb.activity.LoginActivity";
	/**
	 * Five counted failures start a lockout of 30 000 ms.
	 */
	private static final int MAX_ATTEMPTS = 5;
	private static final long LOCKOUT_MS = 30 * 1000;

	private LockPatternView mLockPatternView;
	private TextView mHeadText;
	private TextView mFailTip;
	private LockPatternUtils mLockPatternUtils;
	/**
	 * Counts wrong drawings of at least the minimum size. It is reset only when a lockout ends; a
	 * right drawing closes the screen instead.
	 */
	private int mFailedAttempts;
	/**
	 * Kept so that onDestroy can cancel a countdown that is still running.
	 */
	private CountDownTimer mLockoutTimer;
	private final Handler mHandler = new Handler();

	/**
	 * Asks for the gesture if the lock is on and the app is not unlocked; BaseActivity calls this
	 * when a screen comes back from the background.
	 */
	public static void lockIfNeeded(Activity activity) {
		// Nothing happens while the app is unlocked, or when the activity is this screen itself,
		// so the lock screen never opens on top of itself.
		if (isOnScreen || activity instanceof UnlockGesturePasswordActivity)
			return;
		if (!isLockOpen(activity))
			return;
		activity.startActivity(new Intent(activity, UnlockGesturePasswordActivity.class));
	}

	/**
	 * 手势密码已开启 and a pattern is saved.
	 */
	public static boolean isLockOpen(Context context) {
		// The preference is read as text, so the boolean false stored by forgotPattern reads as
		// "false". Both conditions must hold: a saved pattern with the switch off opens nothing.
		return "true".equals(PreferencesUtils.getSharePreStr(context, "LOCK_IS_OPEN"))
				&& new LockPatternUtils(context.getApplicationContext()).savedPatternExists();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gesturepassword_unlock);
		mLockPatternUtils = new LockPatternUtils(getApplicationContext());
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		mHeadText = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		mFailTip = (TextView) findViewById(R.id.gesturepwd_unlock_failtip);
		mLockPatternView.setOnPatternListener(mPatternListener);
		findViewById(R.id.gesturepwd_unlock_forget).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forgotPattern();
			}
		});
	}

	private final Runnable mClearPattern = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	private final LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {
		@Override
		public void onPatternStart() {
			mHandler.removeCallbacks(mClearPattern);
		}

		@Override
		public void onPatternCleared() {
			mHandler.removeCallbacks(mClearPattern);
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			// A right drawing unlocks at once, however many earlier failures there were.
			if (mLockPatternUtils.checkPattern(pattern)) {
				unlocked();
				return;
			}
			mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			// Drawings shorter than the minimum get a hint but use up no attempt.
			if (pattern.size() >= LockPatternUtils.MIN_LOCK_PATTERN_SIZE)
				mFailedAttempts++;
			// For example, after the third counted failure left is 2 and the tip offers two more
			// tries; at the fifth, left is 0 and lockout starts.
			int left = MAX_ATTEMPTS - mFailedAttempts;
			mFailTip.setVisibility(View.VISIBLE);
			if (pattern.size() < LockPatternUtils.MIN_LOCK_PATTERN_SIZE) {
				mFailTip.setText("至少连接" + LockPatternUtils.MIN_LOCK_PATTERN_SIZE + "个点，请重试");
			} else if (left > 0) {
				mFailTip.setText("密码错误，还可以再输入" + left + "次");
			} else {
				lockout();
			}
			// Posted in every wrong case, including after lockout, so the wrong state clears after
			// one second.
			mHandler.postDelayed(mClearPattern, 1000);
		}
	};

	private void unlocked() {
		// Set before finishing, so lockIfNeeded lets the app through until isOnScreen is set to
		// false again.
		isOnScreen = true;
		finish();
	}

	/**
	 * 输错太多次: no input for 30 seconds.
	 */
	private void lockout() {
		mLockPatternView.clearPattern();
		// Input stays off until onFinish turns it back on.
		mLockPatternView.disableInput();
		// Ticks once a second for 30 seconds in all.
		mLockoutTimer = new CountDownTimer(LOCKOUT_MS, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division drops the fraction of a second. With 29 400 ms left the text
				// reads 30 (29 + 1), so the count runs down toward 1 rather than 0.
				mHeadText.setText("请" + (millisUntilFinished / 1000 + 1) + "秒后再试");
			}

			@Override
			public void onFinish() {
				// The count is reset only here, which gives five new attempts after each lockout.
				mFailedAttempts = 0;
				mHeadText.setText("请绘制手势密码");
				mFailTip.setVisibility(View.INVISIBLE);
				mLockPatternView.enableInput();
			}
		}.start();
	}

	/**
	 * 忘记手势密码: the lock is turned off and the user logs in again.
	 */
	private void forgotPattern() {
		// Removing the pattern and storing the switch as false makes isLockOpen return false from
		// now on, so lockIfNeeded stops asking.
		mLockPatternUtils.clearLock();
		PreferencesUtils.putSharePre(this, "LOCK_IS_OPEN", false);
		// the old app's login screen, named so that this screen (which every BaseActivity uses)
		// does not depend on it
		Intent intent = new Intent();
		intent.setClassName(this, LOGIN_ACTIVITY);
		// NEW_TASK together with CLEAR_TASK removes every screen of the task. The login screen is
		// then the only one left, and BACK cannot return to the locked app.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// the app stays locked: leave to the home screen
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(home);
			// Returning true consumes BACK, so this screen is not finished and is still on top
			// when the app comes back.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mClearPattern);
		// The timer is cancelled so that its callbacks cannot touch the views of a destroyed
		// activity.
		if (mLockoutTimer != null)
			mLockoutTimer.cancel();
		super.onDestroy();
	}
}
