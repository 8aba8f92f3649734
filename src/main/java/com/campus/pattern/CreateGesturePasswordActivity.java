/*
 * Guides the user through choosing a gesture pattern in two rounds, with the pattern listener
 * acting as a small state machine. mFirstPattern is null during the first round and holds a copy
 * of the first drawing during the second. A drawing that is too short, or one that does not match,
 * shows the wrong state and is cleared one second later by mClearPattern on mHandler; starting a
 * new stroke cancels that pending clear. A match saves the pattern through LockPatternUtils and
 * sets UnlockGesturePasswordActivity.isOnScreen.
 */
package com.campus.pattern;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.campus.view.LockPatternUtils;
import com.campus.view.LockPatternView;
import com.mx.torvazo.hb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码: the pattern is drawn twice (at least four dots); when both match it is saved and
 * the screen answers RESULT_OK. The first drawing shows small at the top; "重新绘制" starts over.
 */
public class CreateGesturePasswordActivity extends Activity {

	/**
	 * Nine view ids in cell-index order. showPreview colours entry i according to whether cell
	 * index i is in the pattern, so this order must follow the indexes of LockPatternView.Cell.
	 */
	private static final int[] PREVIEW_IDS = { R.id.gesturepwd_setting_preview_0,
			R.id.gesturepwd_setting_preview_1, R.id.gesturepwd_setting_preview_2,
			R.id.gesturepwd_setting_preview_3, R.id.gesturepwd_setting_preview_4,
			R.id.gesturepwd_setting_preview_5, R.id.gesturepwd_setting_preview_6,
			R.id.gesturepwd_setting_preview_7, R.id.gesturepwd_setting_preview_8 };

	private LockPatternView mLockPatternView;
	private TextView mHeaderText;
	private View mResetButton;
	private List<LockPatternView.Cell> mFirstPattern;
	/**
	 * Created on the thread that runs onCreate, the main thread, so the delayed clear also runs
	 * there.
	 */
	private final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gesturepassword_create);
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		mHeaderText = (TextView) findViewById(R.id.gesturepwd_create_text);
		mResetButton = findViewById(R.id.reset_btn);
		mResetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startOver();
			}
		});
		mLockPatternView.setOnPatternListener(mPatternListener);
	}

	private final Runnable mClearPattern = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	/**
	 * Returns to round one: forgets the first drawing, greys every preview square and hides the
	 * reset button, which is shown only during round two.
	 */
	private void startOver() {
		mFirstPattern = null;
		showPreview(null);
		mHeaderText.setText("绘制解锁图案");
		mResetButton.setVisibility(View.INVISIBLE);
		mLockPatternView.clearPattern();
	}

	private void showPreview(List<LockPatternView.Cell> pattern) {
		// Nine flags, all false to start, so a null pattern leaves every square grey.
		boolean[] chosen = new boolean[9];
		if (pattern != null)
			for (LockPatternView.Cell cell : pattern)
				chosen[cell.index()] = true;
		for (int i = 0; i < PREVIEW_IDS.length; i++)
			findViewById(PREVIEW_IDS[i]).setBackgroundColor(chosen[i] ? Color.rgb(0x1e, 0x88, 0xe5) : Color.LTGRAY);
	}

	private final LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {
		@Override
		public void onPatternStart() {
			// Drops any pending delayed clear so it cannot wipe the stroke the user has just
			// started.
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
			// A short drawing never counts as a round, so mFirstPattern keeps its value. For
			// example, three dots in round two keep the first drawing.
			if (pattern.size() < LockPatternUtils.MIN_LOCK_PATTERN_SIZE) {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				mHeaderText.setText("至少连接" + LockPatternUtils.MIN_LOCK_PATTERN_SIZE + "个点，请重新绘制");
				// The wrong state stays visible for one second before the grid clears.
				mHandler.postDelayed(mClearPattern, 1000);
				return;
			}
			if (mFirstPattern == null) {
				// A copy is stored so that the first drawing does not depend on the list the view
				// passed in.
				mFirstPattern = new ArrayList<LockPatternView.Cell>(pattern);
				showPreview(mFirstPattern);
				mHeaderText.setText("再次绘制解锁图案");
				mResetButton.setVisibility(View.VISIBLE);
				// Cleared at once, with no wrong state, ready for the second drawing.
				mLockPatternView.clearPattern();
				return;
			}
			// The two drawings are compared through patternToString and count as the same when
			// their texts are equal.
			if (LockPatternUtils.patternToString(mFirstPattern).equals(LockPatternUtils.patternToString(pattern))) {
				new LockPatternUtils(getApplicationContext()).saveLockPattern(pattern);
				// Marks the app as unlocked, so lockIfNeeded does not immediately ask for the
				// pattern that was just set.
				UnlockGesturePasswordActivity.isOnScreen = true;
				setResult(RESULT_OK);
				finish();
			} else {
				// On a mismatch the first drawing is kept, so only round two is retried; 重新绘制 goes
				// back to round one.
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				mHeaderText.setText("与上次绘制不一致，请重新绘制");
				mHandler.postDelayed(mClearPattern, 1000);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Removes the pending clear so it cannot run against the view after the activity is gone.
		mHandler.removeCallbacks(mClearPattern);
		super.onDestroy();
	}
}
