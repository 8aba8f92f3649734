package com.campus.view;

import android.content.Context;

/**
 * 手势密码工具, created once by MyApplication for the gesture-lock screens.
 */
public class LockPatternUtils {

	private final Context mContext;

	public LockPatternUtils(Context context) {
		mContext = context;
	}
}
